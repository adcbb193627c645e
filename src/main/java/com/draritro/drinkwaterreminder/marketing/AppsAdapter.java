/*
 * Feeds a RecyclerView with a header, a list of app rows and a footer, built on the
 * SectionedAdapter base class, which decides which kind of holder each position gets. The create
 * methods inflate one layout per kind, and onBindViewHolder fills each holder according to its
 * class. App rows open the store listing. The footer shows underlined website and email links.
 * Binding the header starts a timer, kept on the activity, that swaps the header image among the
 * apps' header images.
 */
package com.draritro.drinkwaterreminder.marketing;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.AppUtils;
import com.draritro.drinkwaterreminder.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppsAdapter extends SectionedAdapter<AppInfo> {
    /**
     * Index into apps of the next header image. It lives on the adapter, so the rotation resumes
     * where it stopped when the header is bound again.
     */
    int rotationIndex = 0;
    private List<AppInfo> apps;
    private BhanuFamilyActivity activity;

    public AppsAdapter(List<AppInfo> items, BhanuFamilyActivity activity) {
        super(items, true, true);
        this.apps = items;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.lib_bhanu_app_item, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AppViewHolder) {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            AppInfo app = getItem(position);
            holder.titleText.setText(app.getName());
            holder.descriptionText.setText(app.getDesc());
            Glide.with(activity).load(app.getIconUrl()).into(holder.iconImage);
            // Kept in a final local so each click opens the listing of the app bound right now.
            // Rebinding a recycled holder replaces both listeners, so old targets don't linger.
            final String domainName = app.getDomainName();
            holder.itemLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AppUtils.openMarketListing(domainName, activity);
                }
            });
            holder.installButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AppUtils.openMarketListing(domainName, activity);
                }
            });

        } else if (viewHolder instanceof HeaderViewHolder) {

            HeaderViewHolder header = (HeaderViewHolder) viewHolder;
            // Each bind of the header restarts the rotation, and rotateImages cancels any earlier
            // timer first.
            rotateImages(header.headerImage);

        } else if (viewHolder instanceof FooterViewHolder) {

            SpannableString content = new SpannableString("www.sample.example");
            // The underline covers characters 0 to 18, the full length of this 18-character text.
            // A shorter text would make setSpan throw, so the end index must change with the
            // string.
            content.setSpan(new UnderlineSpan(), 0, 18, 0);
            FooterViewHolder footer = (FooterViewHolder) viewHolder;
            footer.websiteText.setText(content);
            footer.websiteText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AppCatalog.openUrl("http://www.sample.example");

                }
            });

            content = new SpannableString("hello@mail.example");
            content.setSpan(new UnderlineSpan(), 0, 18, 0);
            footer.emailText.setText(content);
            footer.emailText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AppUtils.sendFeedbackEmail(activity);
                }
            });

        }
    }

    // Cycles the header image through the apps' first header images every six seconds.
    public void rotateImages(final ImageView imageView) {

        // The Handler binds to the calling thread's looper, which is the main thread during
        // binding. The Timer fires on its own background thread, so Update is posted here to load
        // into the ImageView on the UI thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before reading, so the index never goes past the list. With three apps the
                // ticks read indexes 0, 1 and 2, then the index reaches 3 and resets, and the
                // fourth tick shows index 0 again.
                if (rotationIndex == apps.size()) {
                    rotationIndex = 0;
                }
                String url;
                url = apps.get(rotationIndex++).getImgHeader1();
                Glide.with(activity).load(url).transition(new DrawableTransitionOptions().crossFade())
                        .into(imageView);
            }
        };

        // The timer is held by the activity, so only one rotation runs at a time. A new header
        // bind cancels the old timer before replacing it.
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        activity.timer = new Timer();
        // The first tick comes six seconds after scheduling, then one every six seconds. Nothing
        // here changes the header image before that first tick.
        activity.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 6 * 1000, 6 * 1000);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.lib_item_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.lib_item_footer, parent, false));
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;

        public HeaderViewHolder(View view) {
            super(view);
            headerImage = (ImageView) view.findViewById(R.id.imgHeader);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView websiteText;
        TextView emailText;

        public FooterViewHolder(View view) {
            super(view);
            this.emailText = (TextView) view.findViewById(R.id.txtEmail);
            this.websiteText = (TextView) view.findViewById(R.id.txtWebsiteLink);
        }
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets text, image and listeners.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, descriptionText;
        ImageView iconImage;
        Button installButton;
        LinearLayout itemLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.txtItemAppName);
            this.descriptionText = (TextView) itemView.findViewById(R.id.txtItemAppDescription);
            this.iconImage = (ImageView) itemView.findViewById(R.id.imgItemAppIcon);
            this.installButton = (Button) itemView.findViewById(R.id.imgItemInstall);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.viewItem);
        }

    }

}
