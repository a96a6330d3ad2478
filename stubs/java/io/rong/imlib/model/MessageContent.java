// Stand-in for RongCloud IMLib's MessageContent: the base type of custom message classes.
package io.rong.imlib.model;

public abstract class MessageContent {
}
