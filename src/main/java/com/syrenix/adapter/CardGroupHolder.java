/*
 * Shows one group of cards and lets the user page through them. The constructor sets item sizes
 * and the page size from the group's style. bindHolder wires the header, the union link, the
 * refresh button and, for styles 3 and 6, a large top image taken from the first card. bindPage
 * then fills fixed item slots with the cards chosen by getPageCards. The current page is kept in
 * pageIndex: bindHolder resets it and each refresh click advances it. Item holders are built
 * lazily from the ViewHolder that bindHolder stores, so bindHolder must run before bindPage.
 */
package com.syrenix.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.SyrenixChannelsActivity;
import com.syrenix.activity.SyrenixTagsActivity;
import com.syrenix.bean.SyrenixCardGroupBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.android.young.client.R;

import app.util.CardUtils;
import app.util.Constants;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CardGroupHolder extends CardGroupBase {

    /**
     * Number of cards one page spans, including the top-image card for styles 3 and 6. The
     * constructor overrides the default of 3 per style, and styles it does not list keep 3.
     */
    public int perPage = 3;
    /**
     * Zero-based page shown in the item slots; getPageCards folds it back into range when it
     * passes the last page.
     */
    private int pageIndex;

    private ImageView moreDropView;
    private TextView titleView;
    private ImageView iconView;
    private ImageView needMoreView;
    private View listLayout;
    private View bigImageLayout;
    private TextView itemTitleView;
    private TextView itemSubtitleView;
    private SimpleDraweeView bigImageView;
    private View moreLayout;

    /**
     * Kept from bindHolder so bindPage can build the item holders on first use.
     */
    private ViewHolder cardHolder;

    /**
     * Created on the first bindPage call and reused for later pages, so its size is fixed by
     * getCountPerPage at that moment.
     */
    private List<CardItemHolder> itemHolders;

    /**
     * Pixel size applied to every item photo by CardItemHolder, derived from the inherited spacing
     * width minus the 10dp gaps.
     */
    private int itemWidth;
    private int itemHeight;

    public CardGroupHolder(Activity activity, SyrenixCardGroupBean group) {
        super(activity, group);
        switch (group.style) {
            case 2:
                // Three columns with four 10dp gaps and a 3:4 item; e.g. spacing 1080 and 10dp =
                // 30px gives (1080-120)/3 = 320 wide and 426 high.
                itemWidth = (spacing - 4 * DensityUtils.dpToPx(activity, 10.0F)) / 3;
                itemHeight = itemWidth * 4 / 3;
                perPage = 3;
                break;
            case 3:
                // Two 16:9 columns with three gaps; e.g. (1080-90)/2 = 495 wide, 495*9/16 = 278
                // high. perPage 5 covers the top-image card plus four items.
                itemWidth = (spacing - 3 * DensityUtils.dpToPx(activity, 10.0F)) / 2;
                itemHeight = itemWidth * 9 / 16;
                perPage = 5;
                break;
            case 5:
            case 7:
                itemWidth = (spacing - 3 * DensityUtils.dpToPx(activity, 10.0F)) / 2;
                itemHeight = itemWidth * 9 / 16;
                perPage = 4;
                break;
            case 6:
                // Width and height are 11/20 and 5/20 of the width left after two gaps; e.g. 1020
                // gives 561 by 255. perPage 4 is the top card plus three items.
                itemWidth = (spacing - 2 * DensityUtils.dpToPx(activity, 10.0F)) * 11 / 20;
                itemHeight = (spacing - 2 * DensityUtils.dpToPx(activity, 10.0F)) * 5 / 20;
                perPage = 4;
                break;
        }
    }

    /**
     * Binds the item1 to item3 slot views, plus item4 only when a page holds four items, so the
     * result always matches getCountPerPage as bindPage requires.
     */
    public List<CardItemHolder> createItemHolders(ViewHolder holder) {
        List<CardItemHolder> itemHolders = new ArrayList<CardItemHolder>();
        itemHolders.add(new CardItemHolder((SimpleDraweeView) holder.getView(R.id.card_item1_photo),
                (TextView) holder.getView(R.id.card_item1_title),
                (TextView) holder.getView(R.id.card_item1_subtitle),
                (TextView) holder.getView(R.id.card_item1_rating),
                (TextView) holder.getView(R.id.card_item1_episodes_count)));
        itemHolders.add(new CardItemHolder((SimpleDraweeView) holder.getView(R.id.card_item2_photo),
                (TextView) holder.getView(R.id.card_item2_title),
                (TextView) holder.getView(R.id.card_item2_subtitle),
                (TextView) holder.getView(R.id.card_item2_rating),
                (TextView) holder.getView(R.id.card_item2_episodes_count)));
        itemHolders.add(new CardItemHolder((SimpleDraweeView) holder.getView(R.id.card_item3_photo),
                (TextView) holder.getView(R.id.card_item3_title),
                (TextView) holder.getView(R.id.card_item3_subtitle),
                (TextView) holder.getView(R.id.card_item3_rating),
                (TextView) holder.getView(R.id.card_item3_episodes_count)));
        if (getCountPerPage() == 4) {
            itemHolders.add(new CardItemHolder((SimpleDraweeView) holder.getView(R.id.card_item4_photo),
                    (TextView) holder.getView(R.id.card_item4_title),
                    (TextView) holder.getView(R.id.card_item4_subtitle),
                    (TextView) holder.getView(R.id.card_item4_rating),
                    (TextView) holder.getView(R.id.card_item4_episodes_count)));
        }
        return itemHolders;
    }

    /**
     * Item slots per page: perPage, less one for styles 3 and 6 where card 0 sits in the top
     * image. Style 2 gives 3, styles 3, 5 and 7 give 4, style 6 gives 3.
     */
    public int getCountPerPage() {
        int countPerPage = perPage;
        switch (group.style) {
            // the first card of these styles is shown as the big top image
            case 6:
            case 3:
                countPerPage = perPage - 1;
                break;
        }
        return countPerPage;
    }

    /**
     * Compares against the perPage field, which includes the top card; e.g. style 3 needs at least
     * 6 cards before the refresh row is shown.
     */
    public boolean hasMoreCards(SyrenixCardGroupBean group) {
        return group.cards != null && group.cards.size() > perPage;
    }

    /**
     * Returns exactly one page of cards for pageIndex, skipping card 0 for styles 3 and 6, or
     * fewer cards when the first page is short. A list from subList is a view backed by
     * group.cards.
     */
    protected List<SyrenixChoiceCardBean> getPageCards(SyrenixCardGroupBean group) {
        int start;
        int end;
        int perPage = getCountPerPage();
        if (group.style == 3 || group.style == 6) {
            // Only the top card exists, so there is nothing for the list and bindPage hides it.
            if (group.cards.size() <= 1) {
                return null;
            }
            int totalPage;
            // Ceiling division over the cards after the top one; e.g. 10 cards with 4 per page
            // leave 9 and give 3 pages.
            if ((group.cards.size() - 1) % perPage == 0) {
                totalPage = (group.cards.size() - 1) / perPage;
            } else {
                totalPage = (group.cards.size() - 1) / perPage + 1;
            }
            // A click past the last page lands on pageIndex == totalPage, and the modulo turns it
            // back to 0.
            if (pageIndex >= totalPage) {
                pageIndex = pageIndex % totalPage;
            }
            // The +1 offsets past the top card; e.g. page 2 of 4 per page covers indices 9 to 12.
            start = pageIndex * perPage + 1;
            end = (pageIndex + 1) * perPage + 1;
        } else {
            int totalPage;
            // Ceiling division over all cards; e.g. 7 cards with 3 per page give 3 pages.
            if (group.cards.size() % perPage == 0) {
                totalPage = group.cards.size() / perPage;
            } else {
                totalPage = group.cards.size() / perPage + 1;
            }
            if (pageIndex >= totalPage) {
                pageIndex = pageIndex % totalPage;
            }
            start = pageIndex * perPage;
            end = (pageIndex + 1) * perPage;
        }

        List<SyrenixChoiceCardBean> pageList;
        // The last page runs past the end of the list, so the available tail is copied into a new
        // list before anything is added.
        if (end > group.cards.size()) {
            int cardsSize = group.cards.size();
            pageList = new ArrayList<SyrenixChoiceCardBean>();
            pageList.addAll(group.cards.subList(start, cardsSize));
            // fill the last page by wrapping around to the beginning
            if (pageIndex > 0) {
                if (group.style == 3 || group.style == 6) {
                    pageList.addAll(group.cards.subList(1, perPage - (cardsSize - start) + 1));
                } else {
                    pageList.addAll(group.cards.subList(0, perPage - (cardsSize - start)));
                }

            }
        } else {
            pageList = group.cards.subList(start, end);
        }

        return pageList;
    }

    /**
     * Rebinds every header view and resets paging to page 0 each time a holder is bound. It then
     * shows the top image for styles 3 and 6 and binds the first page, or hides the list when
     * there are no cards.
     */
    @Override
    public void bindHolder(ViewHolder holder) {

        titleView = (TextView) holder.getView(R.id.tv_card_title);
        iconView = (ImageView) holder.getView(R.id.iv_card_icon);
        needMoreView = (ImageView) holder.getView(R.id.iv_card_needmore);
        moreDropView = (ImageView) holder.getView(R.id.card_style_more_drop);
        bigImageView = (SimpleDraweeView) holder.getView(R.id.card_bigimage_photo);
        listLayout = holder.getView(R.id.ll_card_list);
        itemTitleView = (TextView) holder.getView(R.id.cardgroup_item_title);
        itemSubtitleView = (TextView) holder.getView(R.id.cardgroup_item_subtitle);
        moreLayout = holder.getView(R.id.ll_card_more);
        bigImageLayout = holder.getView(R.id.ll_top_bigimage);
        SyrenixUtils.setRandomCardIcon(iconView);

        this.pageIndex = 0;
        this.cardHolder = holder;

        titleView.setText(group.title);
        if (group.isUnion()) {
            needMoreView.setVisibility(View.VISIBLE);
            needMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the tags screen by union_id. Type 2 passes the whole group bean
                    // as an extra, which requires it to be Serializable or Parcelable, and slides
                    // the new screen in.
                    if (group.union_type == 1) {
                        Intent intent = new Intent(activity, SyrenixTagsActivity.class);
                        intent.putExtra(Constants.KEY_ID, group.union_id);
                        activity.startActivity(intent);
                    } else if (group.union_type == 2) {
                        Intent intent = new Intent(activity, SyrenixChannelsActivity.class);
                        intent.putExtra("card_id", group);
                        intent.putExtra("card_from", 1);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            });
        } else {
            needMoreView.setVisibility(View.GONE);
        }
        if (hasMoreCards(group)) {
            moreLayout.setVisibility(View.VISIBLE);
            moreDropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resource is an animation drawable. It is stopped before start because
                    // start has no effect on an animation that is already running, so the
                    // animation restarts from its first frame on every click.
                    moreDropView.setImageResource(R.anim.data_change);
                    AnimationDrawable animation = (AnimationDrawable) moreDropView.getDrawable();
                    animation.stop();
                    animation.start();
                    // Advance first; getPageCards wraps an index past the last page back to 0.
                    pageIndex += 1;
                    bindPage(getPageCards(group), group.id);
                }
            });
        } else {
            // The listener is cleared so a recycled holder keeps no paging action from an earlier
            // group.
            moreDropView.setOnClickListener(null);
            moreLayout.setVisibility(View.GONE);
        }

        if (group.style == 3 || group.style == 6) {
            bigImageLayout.setVisibility(View.VISIBLE);
            if (group != null && group.cards != null && !group.cards.isEmpty()) {
                final SyrenixChoiceCardBean card = group.cards.get(0);
                itemTitleView.setText(card.title);
                itemSubtitleView.setText(card.subtitle);
                if (card.photo != null) {
                    ImageLoader.load(card.photo.thumb, bigImageView);
                }
                // The top image spans the spacing width less two 10dp gaps at a 10:4 ratio; e.g.
                // 1020 wide gives 408 high.
                ViewGroup.LayoutParams layoutParams = bigImageView.getLayoutParams();
                layoutParams.width = spacing - 2 * DensityUtils.dpToPx(activity, 10.0F);
                layoutParams.height = layoutParams.width * 4 / 10;
                bigImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SyrenixUtils.handleCardClick(activity, card, group.id);
                    }
                });
            }
        }

        if (group.cards != null && !group.cards.isEmpty()) {
            bindPage(getPageCards(group), group.id);
        } else {
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every item slot only when both the holders and the given cards match the per-page
     * count exactly; otherwise the whole list is hidden rather than partly filled.
     */
    public void bindPage(List<SyrenixChoiceCardBean> cards, String groupId) {
        if (itemHolders == null) {
            itemHolders = createItemHolders(cardHolder);
        }

        if (itemHolders == null || itemHolders.size() != getCountPerPage() || cards == null || cards.size() != getCountPerPage()) {
            listLayout.setVisibility(View.GONE);
            return;
        }
        listLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < getCountPerPage(); i++) {
            itemHolders.get(i).bindCard(cards.get(i), groupId);
        }
    }

    /**
     * Inserts dashes into an 8-character string, e.g. "12345678" becomes "1234-56-78"; any other
     * length is returned unchanged.
     */
    private String formatDate(String str) {
        if (str.length() == 8) {
            return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, str.length());
        }
        return str;
    }

    /**
     * Holds the views of one item slot. Its photo is sized from the outer holder's itemWidth and
     * itemHeight.
     */
    public class CardItemHolder {

        SimpleDraweeView photoView;
        TextView titleView;
        TextView subtitleView;
        TextView ratingView;
        TextView episodesView;

        public CardItemHolder(SimpleDraweeView photoView, TextView titleView, TextView subtitleView,
                              TextView ratingView, TextView episodesView) {
            this.photoView = photoView;
            this.titleView = titleView;
            this.ratingView = ratingView;
            this.episodesView = episodesView;
            this.subtitleView = subtitleView;
            ViewGroup.LayoutParams itemLayoutParams = photoView.getLayoutParams();
            itemLayoutParams.height = itemHeight;
            itemLayoutParams.width = itemWidth;
        }

        public void bindCard(final SyrenixChoiceCardBean card, final String groupId) {
            // A link ending in "/" gets "0" appended. This changes the bean itself, so binding the
            // card again leaves the link as it is.
            if (card.link.lastIndexOf("/") + 1 == card.link.length()) {
                card.link = card.link + "0";
            }

            if (subtitleView != null) {
                // Title and subtitle are parsed as HTML, so markup in them is rendered rather than
                // shown as text.
                subtitleView.setText(Html.fromHtml(card.subtitle));
            }

            if (card.photo != null && !TextUtils.isEmpty(card.photo.thumb) && photoView != null) {
                ImageLoader.load(card.photo.thumb, photoView);
            }

            if (titleView != null) {
                titleView.setText(Html.fromHtml(card.title.trim()));
            }

            if (card.simple_album != null && card.simple_album.category != null) {
                int category = -1;
                Set<Integer> keys = card.simple_album.category.keySet();
                // The loop keeps the last key it visits, so a single-key map yields that key and
                // an empty map leaves -1, which hides the episode label.
                for (int singleCategory : keys) {
                    category = singleCategory;
                }
                if (ratingView != null) {
                    // Only category 1 shows a rating, and category 1 also hides the episode label.
                    if (category == 1) {
                        ratingView.setVisibility(View.VISIBLE);
                        ratingView.setText(CardUtils.formatRating(card.simple_album.rating));
                    } else {
                        ratingView.setVisibility(View.GONE);
                    }
                }
                if (episodesView != null) {
                    if (category == 1) {
                        episodesView.setVisibility(View.GONE);
                    } else if (category == 2 || category == 5) {
                        episodesView.setVisibility(View.VISIBLE);
                        // A finished album shows its total episode count; an unfinished one shows
                        // the latest episode number.
                        if (card.simple_album.is_end == 1) {
                            episodesView.setText(card.simple_album.episode + "集全");
                        } else {
                            episodesView.setText("更新至第" + card.simple_album.now_episodes + "集");
                        }
                    } else if (category == 11) {
                        episodesView.setVisibility(View.VISIBLE);
                        if (card.simple_album.is_end == 1) {
                            // Category 11 passes the episode and issue values through formatDate,
                            // so 8-character values are shown with dashes.
                            episodesView.setText(formatDate(card.simple_album.episode) + "期全");
                        } else {
                            episodesView.setText(formatDate(card.simple_album.now_issue) + "期");
                        }
                    } else if (category == 1009 || category == 9 || category == 3) {
                        episodesView.setVisibility(View.VISIBLE);
                        episodesView.setText(CardUtils.formatDuration(card.simple_album.duration));
                    } else {
                        episodesView.setVisibility(View.GONE);
                    }
                }
            }

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyrenixUtils.handleCardClick(activity, card, groupId);
                }
            });

        }
    }
}
