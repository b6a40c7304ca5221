package com.brarofen.net;

import com.brarofen.net.codec.DataConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Downloads the body into "file.wdt" and renames it over the file when complete. A partial file
 * left by a failed or stopped download of the same url is resumed with a Range request when the
 * client's database remembers it; a 200 answer starts it over.
 */
final class FileTransaction extends HttpTransaction {
  private final File file;
  private final File partFile;
  /** The saved ETag or Last-Modified when resuming; null when starting from 0. */
  private String validator;
  FileChannel output;

  FileTransaction(AsyncHttpClient client, long id, AsyncHttpRequest request, File file) {
    super(client, id, request);
    this.file = file;
    partFile = new File(TimingTracker.withWdtSuffix(file.getPath()));
  }

  private String key() {
    return request.getUri().toString();
  }

  @Override
  protected final void writeRequest() throws HttpException {
    validator = client.getDbOperator().find(key(), file.getPath());
    if (validator != null && !partFile.exists())
      validator = null;
    writeHeader();
  }

  @Override
  protected final void addRequestHeaders(StringBuilder lines) {
    if (validator != null && partFile.length() > 0) {
      lines.append("Range: bytes=").append(partFile.length()).append("-\r\n");
      if (!validator.isEmpty())
        lines.append("If-Range: ").append(validator).append("\r\n");
    }
  }

  @Override
  protected final DataConsumer openBody() throws IOException {
    boolean append = validator != null && response.getStatusCode() == 206;
    received = append ? partFile.length() : 0;
    output = new FileOutputStream(partFile, append).getChannel();
    String newValidator = response.getHeaders().get("ETag");
    if (newValidator == null)
      newValidator = response.getHeaders().get("Last-Modified");
    client.getDbOperator().save(key(), file.getPath(), newValidator != null ? newValidator : "");
    return new TransactionDataConsumer(this);
  }

  @Override
  protected final void closeBody() {
    if (output != null) {
      try {
        output.close();
      } catch (IOException e) {
        // nothing more to write
      }
      output = null;
    }
  }

  @Override
  protected final void finishResult() {
    closeBody();
    // A stale file of the same name is replaced.
    if ((file.exists() && !file.delete()) || !partFile.renameTo(file)) {
      response.setException(new HttpException(HttpException.Type.FILE_IO_ERROR,
          "cannot rename " + partFile + " to " + file));
      retryOrFail(false);
      return;
    }
    client.getDbOperator().delete(key());
    client.sendMessage(AsyncHttpClient.MSG_COMPLETE, this);
  }

  @Override
  final void cancel() {
    super.cancel();
    partFile.delete();
    client.getDbOperator().delete(key());
  }

  @Override
  protected final void retryOrFail(boolean forcePlanB) {
    if (canRetry()) {
      retriesLeft--;
      // As for RetryingHttpTransaction: 3000 ms, then 6000 ms; the retry resumes the partial file.
      client.sendMessageDelayed(AsyncHttpClient.MSG_RETRY, (2 - retriesLeft) * 3000, this);
    } else {
      client.sendMessage(AsyncHttpClient.MSG_ERROR, this);
    }
  }

  @Override
  protected final HttpTransaction copyForRetry() {
    FileTransaction instance = new FileTransaction(client, id, request, file);
    instance.retriesLeft = retriesLeft;
    return instance;
  }
}
