package com.torvalin.emicalculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Context wrapper that marks every dynamically registered receiver as not exported on API 33 and
 * above.
 */
public class SafeContextWrapper extends ContextWrapper {

    public SafeContextWrapper(Context base) {
        super(base);
    }

    /**
     * From API 33 on, a receiver registered without an export flag can be rejected, so
     * RECEIVER_NOT_EXPORTED is added.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The caller's other flags are kept; its exported bit is replaced by the not-exported
            // one, so that one always wins on API 33 and above.
            return super.registerReceiver(receiver, filter, (flags & ~RECEIVER_EXPORTED) | RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, flags);
        }
    }
}
