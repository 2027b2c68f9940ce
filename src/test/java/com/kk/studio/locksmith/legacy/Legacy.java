package com.kk.studio.locksmith.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.kk.studio.locksmith.Servers;
import com.kk.studio.locksmith.utils.UrlUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** What the legacy screens' tests share: the next screen started, a request to the server's mobile API. */
final class Legacy {

    private Legacy() {
    }

    /** The next activity the screen started, once it has started one. */
    static Intent nextStarted(Activity screen) throws Exception {
        Servers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A form POST to the stand-in backend's mobile API; gives its JSON answer. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String name, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(UrlUtil.BASE_URL + "mobile/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
    }
}
