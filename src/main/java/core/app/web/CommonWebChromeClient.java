package core.app.web;

/** The chrome client of the main web tab; same behaviour as DelegateChromeClient. */
public class CommonWebChromeClient extends DelegateChromeClient {

    public interface FileChooserListener extends DelegateChromeClient.ChromeCallback {
    }

    public CommonWebChromeClient(FileChooserListener listener) {
        super(listener);
    }
}
