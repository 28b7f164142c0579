/*
 * Forwards one key code to a MenuScreen: -7 calls setSoftKeys((byte) 0, false) on it, while -2,
 * 56, -1, 50 and any other code change nothing.
 */
package unnamed;

public final class BackKeyHandler {
    private MenuScreen listener = null;

    public BackKeyHandler(MenuScreen listener) {
        this.listener = listener;
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case -7:
                listener.setSoftKeys((byte) 0, false);
                break;
            case -2:
            case 56:
                return;
            case -1:
            case 50:
                return;
            default:
                break;
        }
    }
}
