/*
 * Builds two strings from the path segments, query parameters and fragments added to it: a full
 * URI and a log URI that leaves out the query. Callers chain the add methods and then call build,
 * which reads the lists but does not clear them.
 */
package com.brarofen.logv3.builder;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

final class LogPageUriBuilder {

  final List<UriSegment> pathSegments = new LinkedList<UriSegment>();
  final List<String> fragments = new LinkedList<String>();
  final List<BasicNameValuePair> queryParams = new LinkedList<BasicNameValuePair>();

  LogPageUriBuilder() {
  }

  LogPageUri build() {
    final StringBuilder uri = new StringBuilder();
    final StringBuilder logUri = new StringBuilder();
    if (!pathSegments.isEmpty()) {
      UriSegment last = pathSegments.get(pathSegments.size() - 1);
      // The path is written only when the last segment is a node. For example, "home" then
      // "detail/app/12345" gives "home/detail/app/12345", but a final segment that is not a node
      // drops the whole path.
      if (last.isNode()) {
        String pathString = TextUtils.join("/", pathSegments);
        uri.append(pathString);
        logUri.append(pathString);
      }
    }
    if (!queryParams.isEmpty()) {
      // Query pairs are URL-encoded as UTF-8 and go into the full URI only.
      uri.append('?').append(URLEncodedUtils.format(queryParams, "utf-8"));
    }
    if (!fragments.isEmpty()) {
      // Several fragments are joined by "#", so "a" and "b" give "#a#b".
      String fragmentString = TextUtils.join("#", fragments);
      uri.append('#').append(fragmentString);
      logUri.append('#').append(fragmentString);
    }

    return new LogPageUri(uri.toString(), logUri.toString());
  }

  LogPageUriBuilder addPathSegment(UriSegment pathSegment) {
    pathSegments.add(pathSegment);
    return this;
  }

  LogPageUriBuilder addFragment(String fragment) {
    fragments.add(fragment);
    return this;
  }

  LogPageUriBuilder addQueryParams(List<BasicNameValuePair> queryParams) {
    this.queryParams.addAll(queryParams);
    return this;
  }

}
