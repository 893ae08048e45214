// The host's part for trying the app by hand: Android itself is not here, so this launcher starts the stand-in
// server and MainActivity in Robolectric, runs the services and activities the app starts as Android would,
// and prints each screen. Commands on standard input, one a line:
//   click <id> | type <id> <text> | select <id> <position> | item <id> <position> (list/grid row tap)
//   pick <id> <position> (a suggestion of a text box) | marker <map id> <n> (tap a map marker)
//   dialog <button 1/2/3> | back | shot <file.png> | quit
// Arguments: none starts at MainActivity; "<Activity> <emp id>" starts that screen with the preferences an admin
// login (emp id E...) or a supervisor's login and km reading would write. The client database starts from the seed.
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) throws Exception {
		stubserver.StubServer.start(18080);
		stubserver.Db.drop("ABCFARM");
		System.setProperty("launcher.args", String.join(" ", args));
		org.junit.runner.Result result = new JUnitCore().run(Launcher.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.getFailureCount());
	}

	final Deque<Activity> stack = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		Class<? extends Activity> first = com.example.cf_android_mysql.MainActivity.class;
		String[] args = System.getProperty("launcher.args").split(" ");
		if (args.length == 2) {
			first = Class.forName("com.example.cf_android_mysql." + args[0]).asSubclass(Activity.class);
			String url = "http://127.0.0.1:18080/CF_STOCK/";
			String[] kv = args[1].startsWith("E") ? new String[] {"admin_dbName", "ABCFARM", "emp_id", args[1], "URL", url}
					: new String[] {"name", args[1], "dbName", "ABCFARM", "URL", url, "fid", "F00045", "FarmerName", "Ramesh Patil", "Km", "1500.0", "Vehicle", "AB12CD1234", "PrevKM", "1480.0"};
			android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("PEOPLE_PREFERENCES", 0).edit();
			for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
			e.commit();
		}
		stack.push(Robolectric.buildActivity(first).setup().get());
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("quit");) {
			String[] w = line.trim().split(" ", 3);
			try {
				Dialog dialog = ShadowDialog.getLatestDialog();
				View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : stack.peek().getWindow().getDecorView();
				View v = w.length > 1 ? root.findViewById(root.getResources().getIdentifier(w[1], "id", "com.example.cf_android_mysql")) : null;
				switch (w[0]) {
				case "click": v.performClick(); break;
				case "type": ((TextView) v).setText(w.length > 2 ? w[2] : ""); break;
				case "select": ((Spinner) v).setSelection(Integer.parseInt(w[2])); break;
				case "item": { AdapterView<?> a = (AdapterView<?>) v; int p = Integer.parseInt(w[2]);
					a.performItemClick(a.getAdapter().getView(p, null, (ViewGroup) a), p, p); break; }
				case "pick": { android.widget.AutoCompleteTextView a = (android.widget.AutoCompleteTextView) v; int p = Integer.parseInt(w[2]);
					android.widget.ListView list = new android.widget.ListView(a.getContext()); list.setAdapter(a.getAdapter());
					a.setText(a.getAdapter().getItem(p).toString(), false); a.getOnItemClickListener().onItemClick(list, null, p, p); break; }
				case "marker": { com.google.android.gms.maps.GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) ((android.support.v4.app.FragmentActivity) stack.peek())
						.getSupportFragmentManager().findFragmentById(root.getResources().getIdentifier(w[1], "id", "com.example.cf_android_mysql"))).getMap();
					map.clickMarker(map.getMarkers().get(Integer.parseInt(w[2]))); break; }
				case "dialog": ((AlertDialog) dialog).getButton(-Integer.parseInt(w[1])).performClick(); break;
				case "back": stack.peek().onBackPressed(); break;
				case "shot": shot(root, w[1]); break;
				default: System.out.println("? " + line);
				}
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			settle();
		}
	}

	/** Runs what the app started (services, activities), lets the main looper work, then prints the screen. */
	void settle() throws Exception {
		for (int round = 0; round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Intent started = shadowOf(stack.peek()).getNextStartedActivity();
			if (service != null) {
				Class<?> c = Class.forName(service.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(c)) {
					IntentService s = Robolectric.buildIntentService(c.asSubclass(IntentService.class), service).create().get();
					java.lang.reflect.Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
					m.setAccessible(true);
					m.invoke(s, service);
				}
			} else if (started != null && started.getComponent() != null) {
				Class<? extends Activity> c = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
				stack.push(Robolectric.buildActivity(c, started).setup().get());
			} else if (stack.peek().isFinishing() && stack.size() > 1) {
				stack.pop();
			} else if (started == null) {
				break;
			}
		}
		System.out.println("=== " + stack.peek().getClass().getSimpleName());
		print(stack.peek().getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("--- dialog " + shadowOf(RuntimeEnvironment.getApplication()).getLatestAlertDialog());
			print(dialog.getWindow().getDecorView(), "");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		System.out.println("===");
	}

	void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : v instanceof Spinner && ((Spinner) v).getSelectedItem() != null ? "[" + ((Spinner) v).getSelectedItem() + "]" : "";
		if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : ": " + text.replace("\n", " | ")));
		if (v instanceof ViewGroup && !(v instanceof AbsListView && ((AbsListView) v).getAdapter() == null)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
		}
	}

	void shot(View root, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 480), Math.max(root.getHeight(), 800), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
