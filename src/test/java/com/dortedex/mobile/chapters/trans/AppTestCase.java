/*
 * Subclasses share one server per test class, started on port 0 so the system picks a free port.
 * Before each test, the app's service URL is pointed at that port and storage at the application's
 * external files dir, so a test that changes serviceUrl does not affect the next. The helpers run
 * background tasks to completion, seed chat rows and build context menu items.
 */
package com.dortedex.mobile.chapters.trans;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.db.ChatDao;
import com.axismob.mobile.model.ChatMessage;
import com.axismob.mobile.stub.ServiceStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

/** Runs each test against the app's database and the service stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static HttpServer server;
	DatabaseHelper db;

	@BeforeClass
	public static void startService() throws Exception {
		server = ServiceStub.start(0);
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
	}

	@Before
	public void setUpApp() {
		AppConfig.serviceUrl = "http://localhost:" + server.getAddress().getPort();
		AppConfig.storageDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Lets the main looper run until the condition holds, as background tasks finish. */
	static void await(final BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 s in all. Each round first runs queued main-looper
		// work, where onPostExecute callbacks land, and then checks the condition.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Saves a chat message, creating its session when sessionId is 0; returns the session id. */
	int saveMessage(final int sessionId, final String text, final String translation) {
		ChatMessage message = new ChatMessage();
		message.setSessionId(sessionId);
		message.setSourceLang("en");
		message.setSourceText(text);
		message.setTargetLang("de");
		message.setTargetLangName("German");
		message.setTranslatedText(translation);
		message.setCreatedTime("2026-12-16 10:00:00");
		// The source is always en and the target de, so sent() of a seeded message reads "en
		// <text> de <translation>".
		return ChatDao.saveMessage(db, message);
	}

	/** A context menu item as the menu hands it to onContextItemSelected. */
	static MenuItem menuItem(final int group, final int id, final int order,
			final ContextMenu.ContextMenuInfo info) {
		return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(),
				new Class<?>[] { MenuItem.class }, (proxy, method, args) -> {
					// Only these four getters answer; every other MenuItem method returns null.
					switch (method.getName()) {
						case "getGroupId": return group;
						case "getItemId": return id;
						case "getOrder": return order;
						case "getMenuInfo": return info;
						default: return null;
					}
				});
	}
}
