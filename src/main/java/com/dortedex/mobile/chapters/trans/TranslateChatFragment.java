/*
 * Runs a chat-style translation screen for one session. Each typed or spoken entry becomes a
 * ChatMessage that is added to the list at once and sent by SendMessageTask, which answers through
 * the TaskCallback methods. On success the message is saved and a new session takes the id that
 * was returned. On failure the message is removed. Languages come from the session row, or
 * otherwise from preferences and the device locale, and they set the flag images and whether each
 * speech button is enabled. sessionId, dbHelper, prefs, activity and loadTask are inherited from
 * BaseFragment, and onCreateView must create messages, the adapter and chatList before any
 * callback arrives.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortedex.mobile.util.ClipboardHelper;
import com.axismob.mobile.adapter.ChatListAdapter;
import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.comm.BaseFragment;
import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.comm.ResourceUtils;
import com.axismob.mobile.db.ChatDao;
import com.axismob.mobile.model.ChatMessage;
import com.axismob.mobile.model.ConveySettings;
import com.axismob.mobile.task.LoadConveysTask;
import com.axismob.mobile.task.SendMessageTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TranslateChatFragment extends BaseFragment implements TaskCallback {

	private ChatListAdapter chatAdapter;
	private List<ChatMessage> messages;

	private ImageView fromFlag;
	private ImageView toFlag;
	private ImageView fromSpeechButton;
	private ImageView toSpeechButton;
	private ImageView fromKeyboardButton;
	private ImageView toKeyboardButton;

	private ListView chatList;

	private boolean inputKeyboardShown;
	String fromLang;
	String toLang;

	private void updateSpeechButton(final ImageView speechButton, final String langCode) {
		// Unsupported languages get a disabled button, so no speech input can start for them.
		if (ChatDao.isSpeechSupported(dbHelper, langCode)) {
			speechButton.setImageResource(R.drawable.input_voice);
			speechButton.setEnabled(true);
		} else {
			speechButton.setImageResource(R.drawable.input_disabled);
			speechButton.setEnabled(false);
		}
	}

	private void loadLanguages() {
		ConveySettings settings = new ConveySettings();
		ChatDao.loadSessionLanguages(dbHelper, sessionId, settings);
		// A session that already stores its languages uses them as they are. Otherwise preferences
		// are used, then the device locale.
		if (!settings.getFromLang().isEmpty()) {
			fromLang = settings.getFromLang();
			toLang = settings.getToLang();
		} else {
			fromLang = prefs.getString("FROMLANG", "");
			toLang = prefs.getString("TOLANG", "en");
			// Example: no saved FROMLANG and a device locale of "zh" without traditional Chinese
			// gives "zh_CN" with toLang "en". A locale of "en" would match toLang, so toLang
			// becomes "zh_CN".
			if (fromLang.equals("")) {
				Locale locale = Locale.getDefault();
				fromLang = locale.getLanguage();
				if (fromLang.equals("zh") && AppConfig.useTraditionalChinese) {
					fromLang = "zh_TW";
				} else {
					if (fromLang.equals("zh")) {
						fromLang = "zh_CN";
					}
				}
				if (fromLang.equals(toLang)) {
					toLang = "zh_CN";
				}
			}

			// The fallback to "en" runs after the equality check above, and only in this branch.
			if (!ChatDao.isLanguageSupported(dbHelper, fromLang)) {
				fromLang = "en";
			}
		}
	}

	@Override
	public void toggleInputMode() {
		// Visibility follows the old value: buttons that were shown are hidden.
		if (inputKeyboardShown) {
			fromKeyboardButton.setVisibility(View.GONE);
			toKeyboardButton.setVisibility(View.GONE);
		} else {
			fromKeyboardButton.setVisibility(View.VISIBLE);
			toKeyboardButton.setVisibility(View.VISIBLE);
		}
		prefs.edit().putBoolean("INPUTKEYBORAD", !inputKeyboardShown).commit();
		// Reading the value back after writing its negation keeps the field equal to what is
		// stored.
		inputKeyboardShown = prefs.getBoolean("INPUTKEYBORAD", true);
		super.toggleInputMode();
	}

	@Override
	public void loadMessages(final ProgressDialog pd) {
		loadTask = new LoadConveysTask(pd, dbHelper, this);
		// Loads with the current sessionId and the number 1, and the result comes back through
		// onDataLoaded.
		loadTask.execute(sessionId, 1);
	}

	@Override
	public void onTaskSuccess(final Object result) {
		ChatMessage message = (ChatMessage) result;
		// saveMessage returns a session id, which the first message of a new session (sessionId 0)
		// takes as its own.
		int curSessionId = ChatDao.saveMessage(dbHelper, message);
		if (sessionId == 0) {
			sessionId = curSessionId;
		}
		if (sessionId != 0) {
			// Languages are stored with the session after each success, so reopening the session
			// brings them back.
			ChatDao.updateSessionLanguages(dbHelper, sessionId, fromLang, toLang);
		}
		chatAdapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest message is visible.
		chatList.setSelection(chatList.getCount() - 1);
		dataChanged = true;
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public void onDataLoaded(final Object result) {
		messages.clear();
		ChatDao.loadMessages(dbHelper, messages, sessionId);
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskFailed(final Object result) {
		Toast.makeText(activity, getText(R.string.T0027), Toast.LENGTH_SHORT).show();
		// result is declared as Object, so List.remove(Object) runs. It removes the first element
		// equal to result, and nothing if there is none.
		messages.remove(result);
		chatAdapter.notifyDataSetChanged();
		chatList.setSelection(chatList.getCount() - 1);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			int direction = 0;
			String sourceLang = "";
			String targetLang = "";

			String speechText = "";

			// Codes 0 and 2141 translate from fromLang to toLang, and 1 and 2142 the other way.
			// Codes 0 and 1 read typed text from TRANSTEXT, and 2141 and 2142 take the
			// recognizer's first result.
			switch (requestCode) {
				case 0:
					direction = 0;
					sourceLang = fromLang;
					targetLang = toLang;
					speechText = data.getStringExtra("TRANSTEXT");
					break;
				case 2141:
					direction = 0;
					sourceLang = fromLang;
					targetLang = toLang;
					speechText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
							.get(0);
					break;
				case 1:
					direction = 1;
					sourceLang = toLang;
					targetLang = fromLang;
					speechText = data.getStringExtra("TRANSTEXT");
					break;
				case 2142:
					direction = 1;
					sourceLang = toLang;
					targetLang = fromLang;
					speechText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
							.get(0);
					break;
				case 100:
					fromLang = data.getStringExtra("SPINNERLANGCODE");
					fromFlag.setImageBitmap(ResourceUtils.loadAssetBitmap(activity,
							String.format("flag/%s.png", fromLang)));
					updateSpeechButton(fromSpeechButton, fromLang);
					// Without a session the choice goes to preferences as the default for new
					// chats. Otherwise it is written to the session row.
					if (sessionId == 0) {
						prefs.edit().putString("FROMLANG", fromLang).commit();
					} else {
						ChatDao.updateSessionLanguages(dbHelper, sessionId, fromLang, toLang);
					}
					// Language changes return here, so no message is created.
					return;
				case 101:
					toLang = data.getStringExtra("SPINNERLANGCODE");
					toFlag.setImageBitmap(ResourceUtils.loadAssetBitmap(activity, String.format("flag/%s.png",
							toLang)));
					updateSpeechButton(toSpeechButton, toLang);

					if (sessionId == 0) {
						prefs.edit().putString("TOLANG", toLang).commit();
					} else {
						ChatDao.updateSessionLanguages(dbHelper, sessionId, fromLang, toLang);
					}
					return;
				case 11:
					int resultSessionId = data.getIntExtra("SESSIONID", sessionId);
					// An id that is already set is kept. The returned one is used only for a new
					// session.
					if (sessionId == 0) {
						sessionId = resultSessionId;
					}
					return;
				default:
					// Unknown codes leave speechText empty, so the guard below returns.
					sourceLang = "";
					targetLang = "";
			}

			if (speechText.equals("")) {
				return;
			}

			ChatMessage message = new ChatMessage();
			message.setSourceLang(sourceLang);
			message.setSourceText(speechText);
			message.setTargetLang(targetLang);
			message.setTargetLangName(ChatDao.getLanguageName(dbHelper, targetLang));
			message.setTranslatedText("");
			message.setDirection(direction);
			message.setCreatedTime(ResourceUtils.getTimestamp());
			message.setSessionId(sessionId);
			// The message is listed before it is sent so it shows at once. onTaskFailed removes it
			// again on failure.
			messages.add(message);
			chatAdapter.notifyDataSetChanged();
			new SendMessageTask(message, this).execute();
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The menu item's group id is the message's index in the list.
		ChatMessage selItem = messages.get(item.getGroupId());
		String content = selItem.getTranslatedText();
		// Item id 0 picks the source text, and any other id picks the translation.
		if (item.getItemId() == 0) {
			content = selItem.getSourceText();
		}
		// The item's order chooses the action: 1 copies, 0 deletes, 2 shares.
		switch (item.getOrder()) {
			case 1:
				ClipboardHelper.getInstance(activity).copy(content);
				break;
			case 0:
				String deleteString = String.format("DELETE FROM %s WHERE ID=%s", "CHAT", selItem.getId());

				ChatDao.execSql(dbHelper, deleteString);
				// The file deleted is named by the target language followed by the translated
				// text.
				ResourceUtils.deleteFile(selItem.getTargetLang() + selItem.getTranslatedText());
				// Here the argument is an int, so remove(int) removes by index.
				messages.remove(item.getGroupId());
				chatAdapter.notifyDataSetChanged();
				break;
			case 2:
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.M0005));
				sendIntent.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(sendIntent, getText(R.string.title_send_chooser)));
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.trans_mode_chat, container, false);
		activity = getActivity();
		// The keyboard setting defaults to true when it has never been stored.
		inputKeyboardShown = prefs.getBoolean("INPUTKEYBORAD", true);

		dbHelper = new DatabaseHelper(activity);

		// Languages must be loaded before the flag images and speech buttons below read fromLang
		// and toLang.
		loadLanguages();
		fromFlag = (ImageView) layout.findViewById(R.id.iv_from_flag);
		toFlag = (ImageView) layout.findViewById(R.id.iv_to_flag);
		fromFlag.setImageBitmap(ResourceUtils.loadAssetBitmap(activity,
				String.format("flag/%s.png", fromLang)));
		toFlag.setImageBitmap(ResourceUtils.loadAssetBitmap(activity,
				String.format("flag/%s.png", toLang)));

		ChatClickListener clickListener = new ChatClickListener(this);
		fromSpeechButton = (ImageView) layout.findViewById(R.id.iv_from_speech);
		toSpeechButton = (ImageView) layout.findViewById(R.id.iv_to_speech);

		updateSpeechButton(fromSpeechButton, fromLang);
		updateSpeechButton(toSpeechButton, toLang);

		fromSpeechButton.setOnClickListener(clickListener);
		toSpeechButton.setOnClickListener(clickListener);
		fromFlag.setOnClickListener(clickListener);
		toFlag.setOnClickListener(clickListener);

		fromKeyboardButton = (ImageView) layout.findViewById(R.id.iv_from_keyboard);
		toKeyboardButton = (ImageView) layout.findViewById(R.id.iv_to_keyboard);
		// The buttons are made visible only when enabled, and otherwise keep their layout
		// visibility.
		if (inputKeyboardShown) {
			fromKeyboardButton.setVisibility(View.VISIBLE);
			toKeyboardButton.setVisibility(View.VISIBLE);
		}
		fromKeyboardButton.setOnClickListener(clickListener);
		toKeyboardButton.setOnClickListener(clickListener);

		messages = new ArrayList<>();

		ChatDao.loadMessages(dbHelper, messages, sessionId);
		chatAdapter = new ChatListAdapter(activity, messages);
		chatList = (ListView) layout.findViewById(R.id.lv_chatlist);

		// The Pro banner appears only when the session already has messages, and its loader is
		// posted to run after 3000 ms.
		if (messages.size() > 0) {
			RelativeLayout adLayout = (RelativeLayout) layout.findViewById(R.id.ll_ad);
			TextView adTxt = (TextView) layout.findViewById(R.id.item_txt);
			adTxt.setText(getString(R.string.app_name) + " Pro");
			adLayout.setVisibility(View.VISIBLE);
			adLayout.setOnClickListener(new ChatRateAppClickListener(this));
			Handler handler = new Handler();
			handler.postDelayed(new ChatAdLoader(this, adLayout), 3000);
		}

		chatList.setAdapter(chatAdapter);

		return layout;
	}
}
