package probe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.syrenix.activity.SyrenixChannelsActivity;
import com.syrenix.activity.SyrenixTagsActivity;
import com.syrenix.activity.base.SyrenixWebViewActivity;
import com.syrenix.bean.SyrenixCardGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.Constants;
import stubserver.StubServers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsHomeProbe2 {
    static void pump() throws Exception { for (int i = 0; i < 40; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); } }

    @Test
    public void channels() throws Exception {
        StubServers.shared();
        SyrenixCardGroupBean g = new SyrenixCardGroupBean();
        g.union_id = "2"; g.title = "Hot shows";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SyrenixChannelsActivity.class);
        i.putExtra("card_id", g); i.putExtra("card_from", 1);
        Activity a = Robolectric.buildActivity(SyrenixChannelsActivity.class, i).setup().get();
        pump();
        JobsHomeProbe.dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void tags() throws Exception {
        StubServers.shared();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SyrenixTagsActivity.class);
        i.putExtra(Constants.KEY_ID, "701");
        Activity a = Robolectric.buildActivity(SyrenixTagsActivity.class, i).setup().get();
        pump();
        JobsHomeProbe.dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void web() throws Exception {
        StubServers s = StubServers.shared();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SyrenixWebViewActivity.class);
        Bundle b = new Bundle(); b.putString(Constants.KEY_URL, s.restBase + "pages/about.html"); i.putExtra("intentData", b);
        Activity a = Robolectric.buildActivity(SyrenixWebViewActivity.class, i).setup().get();
        pump();
        JobsHomeProbe.dump(a.getWindow().getDecorView(), "");
        android.webkit.WebView w = (android.webkit.WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("web url=" + shadowOf(w).getLastLoadedUrl());
    }
}
