/*
 * Listens to broadcasts and marks the device as an emulator when at least two of three signs
 * appear in one intent. The mark stays set until retEmulator clears it, and chargeStatus changes
 * only on battery-change intents.
 */
package com.rc.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.rc.utils.ToolUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**********异步接收系统广播************************************************************************************/
public class EmulatorBroadcastReceiver extends BroadcastReceiver {

	private AtomicBoolean bEmulator = new AtomicBoolean(false);
	private int chargeStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;

	public boolean isEmulator() {
		return bEmulator.get();
	}
	public void retEmulator() { bEmulator.set(false); }

	public int getChargeStatus() { return chargeStatus; }

	@Override
	public void onReceive(Context context, Intent intent){
		int BatteryV = intent.getIntExtra("voltage", 0);
		// A missing temperature extra defaults to 0, so it counts as a sign.
		double BatteryT = intent.getIntExtra("temperature", 0) * 0.1;
		String band = ToolUtils.getProp("gsm.version.baseband");

		boolean bBV = false;
		boolean bBT = false;
		boolean bBB = false;
		if(BatteryV == 10000) {
			bBV =true;
		}

		if(BatteryT == 0.0d) {
			bBT =true;
		}

		if(band.equals("no message")) {
			bBB =true;
		}

		// && binds tighter than ||, so this is two of three: voltage 10000 together with baseband
		// "no message" sets the flag even at 30.0 degrees.
		if(bBV && bBT || bBV && bBB || bBT && bBB)
		{
			bEmulator.set(true);
		}

		String action = intent.getAction();
		if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
			chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
		}
	}
}
