package com.brarofen.update;

import com.brarofen.update.protocol.EventReportProtocol;

final class EventReportProtocolToken extends com.brarofen.gson.reflect.TypeToken<EventReportProtocol> {
}
