/*
 * HttpTransaction variant that reports data, completion, retries and errors to its client as
 * messages, and retries with a growing delay while canRetry allows it.
 */
package com.brarofen.net;

final class RetryingHttpTransaction extends HttpTransaction {
  public RetryingHttpTransaction(AsyncHttpClient client, long id, AsyncHttpRequest request) {
    super(client, id, request);
  }

  @Override
  protected final void writeRequest() throws HttpException {
    client.sendMessage(AsyncHttpClient.MSG_DATA_AVAILABLE, this, 0L, response
        .getContentLength());

    writeHeader();
  }

  @Override
  protected final void finishResult() {
    response.setResult(buildResult());
    client.sendMessage(AsyncHttpClient.MSG_COMPLETE, this);
  }

  @Override
  protected final void retryOrFail(boolean forcePlanB) {
    if (canRetry()) {
      retriesLeft--;
      // The delay grows with retries used: if retriesLeft is 2 before the decrement, it becomes 1
      // and the wait is (2-1)*3000 = 3000 ms; the next retry waits 6000 ms.
      client.sendMessageDelayed(AsyncHttpClient.MSG_RETRY,
          (2 - retriesLeft) * 3000, this);
    } else {
      client.sendMessage(AsyncHttpClient.MSG_ERROR, this);
    }
  }

  @Override
  protected final HttpTransaction copyForRetry() {
    HttpTransaction instance = new RetryingHttpTransaction(client, id, request);
    // The copy keeps the remaining count, so the delay keeps growing across copies.
    instance.retriesLeft = retriesLeft;
    return instance;
  }
}
