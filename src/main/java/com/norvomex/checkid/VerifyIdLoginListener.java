/*
 * Callback reporting whether login succeeded, along with a JSON result.
 */
package com.norvomex.checkid;

import org.json.JSONObject;

public interface VerifyIdLoginListener {
    void onLogin(boolean success,JSONObject jsonObject);
}
