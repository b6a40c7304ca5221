/*
 * Gson type token that UpdateUtils uses when writing a SelfUpdateResult to JSON.
 */
package com.brarofen.update.toolkit;

import com.google.gson.reflect.TypeToken;

final class SelfUpdateResultTypeTokenCopy extends TypeToken<SelfUpdateResult> {
}
