package com.brarofen.net;

public class HttpException extends Exception {

  public enum Type {
    /** Name lookup, connect, read or write failed, or the peer closed too early. */
    SOCKET_IO_ERROR,
    /** The TLS handshake or a TLS record failed. */
    HTTPS_ERROR,
    /** A bad status line or chunk, or a status of 400 and above. */
    HTTP_ERROR,
    /** The body could not be written to its file. */
    FILE_IO_ERROR,
    /** Nothing moved on the socket for too long. */
    TIMEOUT
  }

  private final Type type;

  public HttpException(Type type, Throwable cause) {
    super(type + ": " + cause, cause);
    this.type = type;
  }

  public HttpException(Type type, String message) {
    super(type + ": " + message);
    this.type = type;
  }

  public Type getType() {
    return type;
  }

}
