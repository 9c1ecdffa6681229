package core.app.base.callback;

/** The page's callback that a container's spiderWeb is handed. */
public interface JsCallback {
}
