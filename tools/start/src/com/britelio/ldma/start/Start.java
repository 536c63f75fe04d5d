package com.britelio.ldma.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: starts the lab-service stand-in, launches the app under Robolectric as a phone would
 * (SplashScreenActivity from the launcher), prints the screen after each step and reads one
 * command a line from a file or standard input:
 * tap ID|TEXT, hold ID|TEXT (long-press), type ID TEXT, pick ID TEXT, menu ID, scroll ID, back, wait MS, push KEY=VALUE..., quit.
 * The phone's last known location is -Dphone.location=LAT,LNG (off: location turned off); its push
 * token from Firebase -Dphone.pushToken=TOKEN; -Dlab.service.log=true logs the stand-in's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) throws Exception {
        String url = labservice.LabService.start(0);
        System.setProperty("start.lab", url);
        if (args.length > 0) System.setProperty("start.script", args[0]);
        System.out.println("lab service: " + url);
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        String[] at = System.getProperty("phone.location", "30.0444,31.2357").replace("off", "NaN,NaN").split(",");
        Phone phone = new Phone(System.getProperty("start.lab"), Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        // -Dphone.pushToken=T: the push token Firebase gave this phone, stored where RegistrationIntentService stores it
        if (System.getProperty("phone.pushToken") != null)
            com.britelio.ldma.controllers.DataController.saveValue(phone.app(), "USER_TOKEN_PREFS_KEY", System.getProperty("phone.pushToken"));
        phone.launch();
        System.out.print(phone.screen());
        // a splash moves on by itself: wait for the screen it opens
        phone.settle(15000, true);
        System.out.print(phone.screen());
        String script = System.getProperty("start.script");
        BufferedReader in = new BufferedReader(script == null
                ? new InputStreamReader(System.in) : new FileReader(script));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "tap": phone.tap(line.substring(4).trim()); break;
                    case "hold": phone.hold(line.substring(5).trim()); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "pick": phone.pick(w[1], w[2]); break;
                    case "menu": phone.menu(w[1]); break;
                    case "scroll": phone.scroll(w[1]); break;
                    case "back": phone.back(); break;
                    case "wait": phone.waitMs(Long.parseLong(w[1])); break;
                    case "push":
                        Map<String, String> data = new LinkedHashMap<>();
                        for (String kv : line.substring(4).trim().split("\\s+(?=[A-Za-z_]+=)")) {
                            int eq = kv.indexOf('=');
                            data.put(kv.substring(0, eq), kv.substring(eq + 1));
                        }
                        phone.push(data);
                        break;
                    case "quit": return;
                    default: System.out.println("? commands: tap, hold, type, pick, menu, scroll, back, wait, push, quit");
                        continue;
                }
            } catch (IllegalArgumentException e) {
                System.out.println("? " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("! the app failed: " + e);
                e.printStackTrace(System.out);
            }
            System.out.print(phone.screen());
            if (phone.activity() == null) return;
        }
    }
}
