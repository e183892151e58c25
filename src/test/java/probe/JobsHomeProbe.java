package probe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.syrenix.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsHomeProbe {
    @Test
    public void probe() throws Exception {
        StubServers.shared();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.list);
        for (int i = 0; i < 60; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        System.out.println("count=" + feed.getCount() + " children=" + feed.getChildCount());
        dump(root, "");
        com.syrenix.widget.viewPager.LoopViewPager pager = (com.syrenix.widget.viewPager.LoopViewPager) main.findViewById(R.id.card_a1_list_pager);
        com.syrenix.adapter.CardA1PageAdapter a = (com.syrenix.adapter.CardA1PageAdapter) ((com.syrenix.adapter.base.LoopPagerAdapter) pager.getAdapter()).getWrappedAdapter();
        for (com.syrenix.bean.SyrenixChoiceCardBean c : a.cards) System.out.println("card " + c.type + " " + c.title + " room=" + (c.room == null ? null : c.room.current + "/" + c.room.status));
        clickAll(main, root);
    }

    static void clickAll(Activity main, View v) {
        if (v.getId() == R.id.state_view || v.getId() == R.id.main_tool_choice || v instanceof com.syrenix.widget.loadmore.LoadMoreFooterView) return;
        if (v.hasOnClickListeners()) {
            String id = "";
            try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
            try {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(main).getNextStartedActivity();
                System.out.println("click " + id + " -> " + (next == null ? null : next.getComponent() + " " + next.getExtras()));
            } catch (Throwable t) { System.out.println("click " + id + " threw " + t); t.printStackTrace(System.out); }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickAll(main, ((ViewGroup) v).getChildAt(i));
    }

    static void dump(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.getVisibility() != View.VISIBLE ? " [vis=" + v.getVisibility() + "]" : "")
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.hasOnClickListeners() ? " CLICK" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
