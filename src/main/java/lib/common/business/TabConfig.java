package lib.common.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrotix.lotterycat.MineFragment;
import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.main.web.MainWebFragment;

import app.network.ApiRequest;
import app.util.log.Logger;

/**
 * The main screen's tabs, by index: the home page (the server's web page "home" in
 * MainWebFragment) and the "mine" page (MineFragment). tabTags are the names a tab is selected
 * by (extra "tabName").
 */
public final class TabConfig {

    public static final String HOME_PAGE = "web/home";

    public static final String[] tabTags = {"home", "mine"};
    public static final int[] tabTitles = {R.string.tab_home, R.string.tab_mine};
    public static final int[] selectedIcons = {R.drawable.tab_home_selected, R.drawable.tab_mine_selected};
    public static final int[] normalIcons = {R.drawable.tab_home_normal, R.drawable.tab_mine_normal};

    private TabConfig() {
    }

    /** One new fragment per tab; name only labels the log line. */
    public static Fragment[] createFragments(String name) {
        Logger.logTagged(name, "tabs " + tabTags.length);
        String host = ApiRequest.getHost();
        String homeUrl = (host.endsWith("/") ? host : host + "/") + HOME_PAGE;
        return new Fragment[]{MainWebFragment.newInstance(homeUrl), new MineFragment()};
    }

    /** The tab's view: its icon (tab_content_image) over its title (tab_content_text), unselected. */
    public static View createTabView(Context context, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_tab, null);
        ImageView image = view.findViewById(R.id.tab_content_image);
        TextView text = view.findViewById(R.id.tab_content_text);
        image.setImageResource(normalIcons[index]);
        text.setText(tabTitles[index]);
        return view;
    }
}
