package com.renmetra.lib.uicontrols;

/**
 * Marks the listener a control inside a list cell reports to. Controls hand it around only as a
 * type; no member of it is called.
 */
public interface IListItemControlCallback {
}
