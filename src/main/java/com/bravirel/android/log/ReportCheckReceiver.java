/*
 * Receives the once-a-minute time tick that LogStorage registers and, through RLog, asks the
 * upload thread to send stat data.
 */
package com.bravirel.android.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReportCheckReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		RLog.applyLevel(RLog.LEVEL_STAT);
		RLog.logDebug("ReportCheckReceiver time click");
	}
}
