package b.b.a.e.b;

/**
 * Stand-in for CheckVersionLib's UIData (renamed b.b.a.e.b.e): what the update dialogs show and
 * where the APK is downloaded from. a() creates one, g sets the download URL, f the text.
 */
public class e_2 {
    private String downloadUrl;
    private String content;

    public static e_2 a() {
        return new e_2();
    }

    public e_2 g(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public e_2 f(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }
}
