package com.brarofen.net;

/**
 * Every callback receives the id that add returned.
 */
public interface AsyncHttpClient$Listener {

  void onDataAvailable(long id);

  void onProgress(long id);

  void onComplete(long id);

  void onError(long id);

}
