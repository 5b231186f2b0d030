// Part of the sign-in stand-ins (Facebook, Google and Firebase Auth are not served): the account a stand-in sign-in signs in, named by a setting.
package standin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings: standin.signin.id, .name, .email, .picture as system properties, else id, name, email, picture in the
 * file standin-signin.properties of the app's files folder. No id set: the sign-in is cancelled.
 */
public final class SignInAccount {
    public final String id;
    public final String name;
    public final String email;
    public final String picture;

    private SignInAccount(String id, String name, String email, String picture) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.picture = picture;
    }

    /** The account the settings name, or null when none is set. */
    public static SignInAccount fromSettings(Context context) {
        Properties file = new Properties();
        File settings = new File(context.getFilesDir(), "standin-signin.properties");
        if (settings.isFile()) {
            try (InputStream in = new FileInputStream(settings)) {
                file.load(in);
            } catch (Exception ignored) {
                // an unreadable file names no account
            }
        }
        String id = setting(file, "id");
        if (id == null || id.isEmpty()) return null;
        return new SignInAccount(id, setting(file, "name"), setting(file, "email"), setting(file, "picture"));
    }

    private static String setting(Properties file, String key) {
        String value = System.getProperty("standin.signin." + key);
        return value != null ? value : file.getProperty(key);
    }

    /** Puts the account into a sign-in result. */
    public void putInto(Intent intent) {
        intent.putExtra("standin.signin.id", id);
        intent.putExtra("standin.signin.name", name);
        intent.putExtra("standin.signin.email", email);
        intent.putExtra("standin.signin.picture", picture);
    }

    /** An unsigned ID token (JWT form) naming this account for an audience, as a sign-in service issues one. */
    public String idToken(String audience) {
        try {
            JSONObject claims = new JSONObject();
            claims.put("iss", "standin");
            claims.put("aud", audience);
            claims.put("sub", id);
            claims.put("email", email);
            claims.put("name", name);
            claims.put("picture", picture);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            return Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes("UTF-8"), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account an ID token of idToken(...) names, or null when the token is not one. */
    public static SignInAccount fromIdToken(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            return new SignInAccount(claims.getString("sub"), claims.optString("name", null),
                    claims.optString("email", null), claims.optString("picture", null));
        } catch (Exception e) {
            return null;
        }
    }

    /** The account of a sign-in result, or null when the result has none. */
    public static SignInAccount from(Intent intent) {
        if (intent == null || intent.getStringExtra("standin.signin.id") == null) return null;
        return new SignInAccount(intent.getStringExtra("standin.signin.id"), intent.getStringExtra("standin.signin.name"),
                intent.getStringExtra("standin.signin.email"), intent.getStringExtra("standin.signin.picture"));
    }
}
