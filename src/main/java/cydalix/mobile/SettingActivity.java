/*
 * Settings screen for push notifications, with six switches that mirror boolean keys in the "pref"
 * SharedPreferences. onCreate loads each switch from its key with a default and then attaches
 * listeners that write and commit on every toggle. Some listeners reach further: normal push off
 * also turns the ad switch off, and vibration on clears the sound key while vibration off sets it.
 * Turning ad push on opens a consent dialog whose buttons decide the stored ad value.
 */
package cydalix.mobile;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingActivity extends android.support.v7.app.AppCompatActivity {
	Switch normalPushSwitch;
	Switch adPushSwitch;
	Switch susinToastSwitch;
	Switch susinVibeSwitch;
	Switch susinSoundSwitch;
	Switch susinSoundPrefSwitch;
	/**
	 * switch5 and switch6 both show and write the sound key.
	 */
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	String logTag ="SettingActivity";

	@SuppressWarnings("deprecation")
	private void showPushQuestionDialog() {
		final Dialog dialog = new Dialog(SettingActivity.this);
		
		// 타이틀 없애기
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.customdialog_push_question);
		dialog.setTitle("메시지");
		dialog.setCancelable(false);

		// The DialogSlide style supplies the dialog window's enter and exit animations.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlide;
		
		Button button1 = (Button) dialog.findViewById(R.id.hello);
		Button button2 = (Button) dialog.findViewById(R.id.close);
		
		button1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Unchecking adPushSwitch here also fires its listener, which writes false and
				// commits again.
				adPushSwitch.setChecked(false);
				prefsEditor.putBoolean("ad_push_value", false);
				prefsEditor.commit();

				dialog.dismiss();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.cancel();
				Log.d("TAG", "dialog agreed");
				prefsEditor.putBoolean("ad_push_value", true);
				prefsEditor.commit();
				
				long now = System.currentTimeMillis();
				Date date = new Date(now);
				SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd");
				String strDate = sdfNow.format(date);
				Toast.makeText(getApplicationContext(), strDate + "에 수신동의 처리 되었습니다", Toast.LENGTH_LONG).show();
			}

		});
		dialog.show();
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_setting);
		setTitle("푸시 알람 설정");
		prefs = getSharedPreferences("pref", 0);
		prefsEditor = prefs.edit();
		
		normalPushSwitch = (Switch) findViewById(R.id.switch1);
		adPushSwitch = (Switch) findViewById(R.id.switch2);
		susinToastSwitch = (Switch)findViewById(R.id.switch3);
		susinVibeSwitch = (Switch) findViewById(R.id.switch4);
		susinSoundSwitch = (Switch) findViewById(R.id.switch5);
		susinSoundPrefSwitch = (Switch) findViewById(R.id.switch6);
		
		// Defaults for absent keys: normal push, ad push and sound on; vibration and toast off.
		if(prefs.getBoolean("nomal_push_value", true)) {
			normalPushSwitch.setChecked(true);
		}else {
			normalPushSwitch.setChecked(false);
		}
		if(prefs.getBoolean("ad_push_value", true)) {
			adPushSwitch.setChecked(true);
		}else {
			adPushSwitch.setChecked(false);
		}
		// The single sound key drives both sound switches.
		if(prefs.getBoolean("is_now_susin_sound", true)) {
			susinSoundPrefSwitch.setChecked(true);
			susinSoundSwitch.setChecked(true);
		}else {
			susinSoundPrefSwitch.setChecked(false);
			susinSoundSwitch.setChecked(false);
		}
		if(prefs.getBoolean("is_now_susin_vibe", false)) { 
			susinVibeSwitch.setChecked(true);
		}else {
			susinVibeSwitch.setChecked(false);
		}
		if(prefs.getBoolean("is_now_susin_toast", false)) {
			susinToastSwitch.setChecked(true);
		}else {
			susinToastSwitch.setChecked(false);
		}
		
		
		// Listeners are attached after the initial setChecked calls, so loading stored values
		// neither writes preferences nor opens the consent dialog.
		normalPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Log.d("TAG", "true");
					prefsEditor.putBoolean("nomal_push_value", true);
				    } else {
				        Log.d("TAG", "faslse");
				        // Turning normal push off also unchecks the ad switch, whose listener then
				        // stores ad_push_value as false.
				        adPushSwitch.setChecked(false);
						prefsEditor.putBoolean("nomal_push_value", false);
				    }
				prefsEditor.commit();
				}});
		
		
		adPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// When checked, ad_push_value is not written here; the dialog buttons store
					// it, and the commit below only flushes earlier edits.
					showPushQuestionDialog();
					Log.d("TAG", "true");
				   } else {
				       Log.d("TAG", "faslse");
						prefsEditor.putBoolean("ad_push_value", false);
				    }
				prefsEditor.commit();
				}});
		susinToastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Log.d("TAG", "true");
					prefsEditor.putBoolean("is_now_susin_toast", true);
				   } else {
				       Log.d("TAG", "faslse");
					   prefsEditor.putBoolean("is_now_susin_toast", false);
				    }
				prefsEditor.commit();
				}});
		
		susinVibeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Log.d("TAG", "true");
					prefsEditor.putBoolean("is_now_susin_vibe", true);
					// Vibration and sound are kept opposite in preferences: vibration on stores
					// sound false and vibration off stores sound true, while the sound switches on
					// screen keep their state.
					prefsEditor.putBoolean("is_now_susin_sound", false);
				   } else {
				       Log.d("TAG", "faslse");
						prefsEditor.putBoolean("is_now_susin_vibe", false);
						prefsEditor.putBoolean("is_now_susin_sound", true);
				    }
				prefsEditor.commit();
				}});
		
		susinSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Log.d("TAG", "true");
					// Writes only the sound key and leaves the vibration key as it is.
					prefsEditor.putBoolean("is_now_susin_sound", true);
				   } else {
				       Log.d("TAG", "faslse");
					   prefsEditor.putBoolean("is_now_susin_sound", false);
				    }
				prefsEditor.commit();
				}});

		susinSoundPrefSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the checked state directly under the same key that switch5 writes.
				prefsEditor.putBoolean("is_now_susin_sound", isChecked);
				prefsEditor.commit();
				}});
	}
}
