/*
 * Delivers four string values to the ticket shop page by loading a javascript: URL in the owner's
 * WebView, packaged as a Runnable so it can be posted to the UI thread. Kind 0 calls resultData
 * and any other kind calls setAuthCode; each argument goes through toJsString before it is put
 * into the script.
 */
package app.beltetro;

import app.util.BelteTroUtils;

public final class JsResultRunnable implements Runnable {
    public final int kind;
    public final String type;
    public final String detail;
    public final String key;
    public final String value;
    public final TicketShopScreen owner;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TicketShopScreen screen = this.owner;
                String resultType = this.type;
                String resultDetail = this.detail;
                String resultKey = this.key;
                String resultValue = this.value;
                screen.webView.loadUrl("javascript:resultData(" + BelteTroUtils.toJsString(resultType) + "," + BelteTroUtils.toJsString(resultDetail) + "," + BelteTroUtils.toJsString(resultKey) + "," + BelteTroUtils.toJsString(resultValue) + ")");
                return;
            default:
                TicketShopScreen authScreen = this.owner;
                String authType = this.type;
                String authDetail = this.detail;
                String authKey = this.key;
                String authValue = this.value;
                authScreen.webView.loadUrl("javascript:setAuthCode(" + BelteTroUtils.toJsString(authType) + "," + BelteTroUtils.toJsString(authDetail) + "," + BelteTroUtils.toJsString(authKey) + "," + BelteTroUtils.toJsString(authValue) + ")");
                return;
        }
    }

    /**
     * kind is stored as given, so any value other than 0 selects setAuthCode.
     */
    public JsResultRunnable(TicketShopScreen screen, String type, String detail, String key, String value, int kind) {
        this.kind = kind;
        this.owner = screen;
        this.type = type;
        this.detail = detail;
        this.key = key;
        this.value = value;
    }
}
