package com.brarofen.logv3.model;

/**
 * 仅仅作为一个标记类，不提供任何属性和操作
 */
final class LogModelMarker {
}
