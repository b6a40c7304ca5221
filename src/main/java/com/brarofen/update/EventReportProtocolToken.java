/*
 * Gson type token capturing EventReportProtocol for generic-safe JSON conversion.
 */
package com.brarofen.update;

import com.brarofen.update.protocol.EventReportProtocol;

final class EventReportProtocolToken extends com.google.gson.reflect.TypeToken<EventReportProtocol> {
}
