/*
 * Fragment for one-to-many translation. The user enters text in one language, lang, and each entry
 * is translated into every language whose code maps to true in prefs. onCreateView loads languages
 * and the session's stored entries, connects ConveyClickListener to the buttons, and fills an
 * ExpandableListView in which each group is an entry and its children are that entry's
 * translations. Results from the input, speech and picker activities arrive in onActivityResult,
 * which appends a ConveyItem and runs a ConveyTask; onTaskSuccess then stores the item. lang and
 * langCount are package-visible so the click listener can read them.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortedex.mobile.util.ClipboardHelper;
import com.axismob.mobile.adapter.ConveyAdapter;
import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.comm.BaseFragment;
import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.db.ChatDao;
import com.axismob.mobile.comm.ResourceUtils;
import com.axismob.mobile.db.AppDb;
import com.axismob.mobile.model.ConveyItem;
import com.axismob.mobile.model.ConveyPart;
import com.axismob.mobile.model.ConveySettings;
import com.axismob.mobile.model.LangPart;
import com.axismob.mobile.model.LanguageItem;
import com.axismob.mobile.task.ConveyTask;
import com.axismob.mobile.task.LoadConveysTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TranslateConveyFragment extends BaseFragment implements TaskCallback {
	
	private ExpandableListView listView;		
	/**
	 * Entries of the current session in list order. Group positions in the list view index into
	 * this list.
	 */
	private List<ConveyItem> conveys;
	/**
	 * All languages loaded from the database. The target languages are those whose code maps to
	 * true in prefs.
	 */
	private List<LanguageItem> langs;
	private ConveyAdapter adapter;
	
	/**
	 * Count of checked target languages. ConveyClickListener blocks input while it is below 1, and
	 * the LANGCOUNT result from the selection activity replaces it.
	 */
	int langCount = 0;
	/**
	 * Mirrors the INPUTKEYBORAD preference (default true) and decides whether the keyboard button
	 * is shown.
	 */
	private boolean keyboardMode;
	
	private ImageView keyboardView;
	private ImageView flagView;
	private TextView langCountView;
	private ImageView speechView;
	
	/**
	 * Source language code. It is used for input, speech, the flag image and every new entry.
	 */
	String lang;		
	
	// Uses the session language, else the saved one, else the system language.
	private void loadLanguage() {		
		AppDb.loadLanguages(dbHelper, langs);
		// Counted afresh each time, as onCreateView runs again when the view is recreated.
		langCount = 0;
		for (LanguageItem item : langs) {
			if (prefs.getBoolean(item.getCode(), false)) langCount++;
		}
		ConveySettings settings = new ConveySettings();
		ChatDao.loadSessionLanguages(dbHelper, sessionId, settings);
		// getLanguage() is used without a null check, so the loader must leave a non-null string.
		// An empty string means the session has no language of its own.
		if (!settings.getLanguage().isEmpty())
			lang = settings.getLanguage();
		else {
			lang = prefs.getString("CONVEYLANG", "");
			if (lang.equals("")){
				lang = Locale.getDefault().getLanguage();
				// A Chinese system locale gets a region, e.g. "zh" becomes "zh_TW" when
				// AppConfig.useTraditionalChinese is set and "zh_CN" otherwise.
				if (lang.equals("zh") && AppConfig.useTraditionalChinese) lang = "zh_TW";
				else if (lang.equals("zh")) lang = "zh_CN";
				// A system language that the database does not support falls back to en.
				if (!ChatDao.isLanguageSupported(dbHelper, lang)) lang = "en";
			}			
		}
	}
	
	/**
	 * Shows the voice icon and enables the button only when ChatDao reports speech support for
	 * lang. Otherwise it shows the disabled icon. It runs again whenever lang changes.
	 */
	private void updateSpeechButton() {
		if (ChatDao.isSpeechSupported(dbHelper, lang)){
			speechView.setImageResource(R.drawable.input_voice);
			speechView.setEnabled(true);
		} else {
			speechView.setImageResource(R.drawable.input_disabled);
			speechView.setEnabled(false);
		}
	}
		
	@Override
	public void toggleInputMode() {
		// Visibility is set from the old mode before the flip: true hides the button and false
		// shows it.
		if (keyboardMode) keyboardView.setVisibility(View.GONE);
		else keyboardView.setVisibility(View.VISIBLE);		
		// The flipped value is written synchronously and then read back, so keyboardMode ends
		// equal to the stored preference.
		prefs.edit().putBoolean("INPUTKEYBORAD", !keyboardMode).commit();
		keyboardMode = prefs.getBoolean("INPUTKEYBORAD", true);
		super.toggleInputMode();
	}
	
	@Override
	public void loadMessages(ProgressDialog dialog) {
		// Results come back through onDataLoaded below.
		loadTask = new LoadConveysTask(dialog, dbHelper, this);
		loadTask.execute(sessionId, 2);
	}

	@Override
	public int getMessageCount() {
		// conveys is created in onCreateView, so this needs the view to have been created.
		return conveys.size();
	}
	
	@Override
	public void onTaskFailed(Object data) {		
	}
	
	@Override
	public void onTaskSuccess(Object data) {
		// Every result is stored. A new session (sessionId 0) takes the id of its first inserted
		// row, so later items join it. If that id is also 0, no session language is written.
		int insertedId = AppDb.insertConvey(dbHelper, (ConveyItem) data);
		if (sessionId == 0) sessionId = insertedId;
		if (sessionId != 0)
			AppDb.updateSessionLanguage(dbHelper, sessionId, lang);
		dataChanged = true;
	}

	@Override
	public void onDataLoaded(Object data) {
		// A null result leaves conveys as it is. The adapter is still refreshed and the last row
		// selected.
		if (data != null){
			conveys.clear();
			AppDb.loadConveys(dbHelper, conveys, sessionId);
		}		
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or data-less results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK || data == null) return;

		// Starts empty, so an unknown request code reaches the empty-text check below and returns.
		String transText = "";
		switch(requestCode) {
		case 0:
			// Request 0 comes from both InputActivity and SpeechActivity, and each returns
			// TRANSTEXT.
			transText = data.getStringExtra("TRANSTEXT");
			break;
		case 2141: // Speech.
			ArrayList<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first result is used, since the recognizer was asked for one.
			transText = texts.get(0);
			break;		
		case 100: // Languages.
			lang = data.getStringExtra("SPINNERLANGCODE");
			// The flag is loaded from assets at flag/<code>.png, for example flag/en.png for en.
			flagView.setImageBitmap(ResourceUtils.loadAssetBitmap(activity, String.format("flag/%s.png", lang)));
			updateSpeechButton();
			// With no stored session the choice is saved to CONVEYLANG. Otherwise it goes to the
			// session row, which loadLanguage reads first.
			if (sessionId == 0)
				prefs.edit().putString("CONVEYLANG", lang).commit();
			else
				AppDb.updateSessionLanguage(dbHelper, sessionId, lang);
			// Returns so that a language change never creates an entry.
			return;
		case 1:
			// Request 1 is target-language selection. The count becomes 0 when the extra is
			// missing.
			langCount = data.getIntExtra("LANGCOUNT", 0);
			langCountView.setText(String.valueOf(langCount));
			return;
		default:
			break;
		}
		if (transText.equals("")) return;
		
		// The entry is added and shown before ConveyTask runs, so the source text appears at once.
		ConveyItem item = new ConveyItem();
		item.setLanguage(lang);
		item.setText(transText);
		item.setDate(ResourceUtils.getTimestamp());
		item.setSessionId(sessionId);

		conveys.add(item);	
		adapter.notifyDataSetChanged();
		// Expands the new entry, which is the last group at index size - 1.
		listView.expandGroup(conveys.size() - 1);
		
		// One target per language checked in the settings.
		item.setTranslations(new ArrayList());
		for (LanguageItem l : langs) {
			if (prefs.getBoolean(l.getCode(), false)){
				LangPart langPart = new LangPart();
				langPart.setLangCode(l.getCode());
				langPart.setEngine(l.getEngine());
				item.getTranslations().add(langPart);
			}
		}		
		// This fragment is the callback. onTaskSuccess casts the returned data to ConveyItem and
		// inserts it.
		ConveyTask task = new ConveyTask(item, this);
		task.execute();		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info is an ExpandableListContextMenuInfo because the menu listener is
		// registered on the ExpandableListView in onCreateView.
		ExpandableListView.ExpandableListContextMenuInfo info =  (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		// The group position indexes conveys for both group and child rows.
		ConveyItem conveyItem = conveys.get(groupPos);	
								
		String sql;
		ConveyPart langPart;
		// The action is chosen by item order, as set by ConveyContextMenuListener. Order 0 deletes
		// and 3 shares. Any other order copies: on a group, 2 copies the source with its
		// translations, and 1 copies the source alone.
		switch(type){
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
			if (item.getOrder() == 0) {
				// Deletes the database row first, then one file per translation named by language
				// code plus text (for example "es" and "Hola" give esHola), then the list entry.
				AppDb.deleteConvey(dbHelper, conveyItem);				
				for (Object t : conveyItem.getTranslations()) {
					langPart = (ConveyPart) t;
					ResourceUtils.deleteFile(langPart.getLangCode() + langPart.getText());	
				}
				conveys.remove(groupPos);
				adapter.notifyDataSetChanged();											
			} else if (item.getOrder() == 3){	
				// The shared text joins the source and its translations with |, for example
				// Hi|Hola|Salut.
				StringBuilder text = new StringBuilder(conveyItem.getText());
				for (Object t : conveyItem.getTranslations()){
					text.append("|").append(((ConveyPart) t).getText());
				}
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.M0005));
				sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
				startActivity(Intent.createChooser(sendIntent, getText(R.string.title_send_chooser)));
			} else {
				StringBuilder text = new StringBuilder(conveyItem.getText());
				if (item.getOrder() == 2) {
					for (Object t : conveyItem.getTranslations()){
						text.append("|").append(((ConveyPart) t).getText());
					}
				}
				ClipboardHelper.getInstance(activity).copy(text.toString());			
			}
			break;
		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			// The child position indexes this entry's translations list.
			int subGroupPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
			langPart = (ConveyPart) conveyItem.getTranslations().get(subGroupPos);
			
			if (item.getOrder() == 0) {
				// Removes the translation row by id from TRANSTO, then its file, then the
				// in-memory part, so that the list and the database stay aligned.
				sql = String.format("DELETE FROM %s WHERE ID=%s", 
						"TRANSTO", langPart.getId());
				ChatDao.execSql(dbHelper, sql);			
				ResourceUtils.deleteFile(langPart.getLangCode() + langPart.getText());				
				conveyItem.getTranslations().remove(subGroupPos);
				adapter.notifyDataSetChanged();
			} else if (item.getOrder() == 3){	
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.M0005));
				sendIntent.putExtra(Intent.EXTRA_TEXT, langPart.getText());
				startActivity(Intent.createChooser(sendIntent, getText(R.string.title_send_chooser)));
			} else {
				ClipboardHelper.getInstance(activity).copy(langPart.getText());	
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}	      

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		View view = inflater.inflate(R.layout.trans_mode_convey, container, false);		
		// activity and dbHelper are assigned before loadLanguage, which needs dbHelper.
		activity = getActivity();
		
		keyboardMode = prefs.getBoolean("INPUTKEYBORAD", true);
		
		// A new list is made each time the view is created, so loadLanguage fills an empty one.
		langs = new ArrayList<>();
		dbHelper = new DatabaseHelper(activity);
		loadLanguage(); // Load config.
		
		ConveyClickListener listener = new ConveyClickListener(this);
		keyboardView = (ImageView) view.findViewById(R.id.iv_from_keyboard);
		// This only ever sets VISIBLE. With keyboardMode false, the layout's own visibility stays.
		if (keyboardMode) keyboardView.setVisibility(View.VISIBLE);
		keyboardView.setOnClickListener(listener);
		
		flagView = (ImageView) view.findViewById(R.id.iv_from_flag);
		// loadLanguage must have set lang before the flag image is chosen.
		flagView.setImageBitmap(ResourceUtils.loadAssetBitmap(activity, String.format("flag/%s.png", lang)));
		langCountView = (TextView) view.findViewById(R.id.tv_langs_count);
		langCountView.setText(String.valueOf(langCount));
		flagView.setOnClickListener(listener);		
		speechView = (ImageView) view.findViewById(R.id.iv_from_speech);
		speechView.setOnClickListener(listener);
		updateSpeechButton();
		
		ImageView targetLangsView = (ImageView) view.findViewById(R.id.iv_to_speech);
		targetLangsView.setOnClickListener(listener);	
	
		conveys = new ArrayList<>();
		// Entries are loaded synchronously here, while loadMessages reloads them through
		// LoadConveysTask.
		AppDb.loadConveys(dbHelper, conveys, sessionId);
						
		adapter = new ConveyAdapter(activity, conveys);
		listView = (ExpandableListView) view.findViewById(R.id.tans_listview);
		
		// The ad row is shown only when the list has items. The ad view is built 3000 ms
		// later by a Handler on the thread running onCreateView.
		if (adapter.getGroupCount() > 0) {
			RelativeLayout adsView = (RelativeLayout) view.findViewById(R.id.ll_ad);
			TextView textview = (TextView) view.findViewById(R.id.item_txt);			
			String title = getString(R.string.app_name);			
			// The banner title is the app name followed by " Pro".
			title += " Pro";			
			textview.setText(title);
						
			adsView.setVisibility(View.VISIBLE);			
			adsView.setOnClickListener(new ConveyRateAppClickListener(this));
			
			Handler handler = new Handler();
			handler.postDelayed(new ConveyAdLoader(this, adsView), 3000);		
		}			
				
		// The adapter is attached after the ad check, which reads only its group count.
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(new ConveyContextMenuListener(this));
		
		return view;
	}

}
