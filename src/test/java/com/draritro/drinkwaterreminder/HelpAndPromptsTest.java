/*
 * Robolectric tests of the help slides, the more-apps list and the prompts that open on certain
 * launch counts. Each launch() counts as one more start of the app, so the prompt test launches
 * repeatedly and checks which activity each run of launches has queued. When no activity can
 * handle an intent, the test checks the app's toast instead.
 */
package com.draritro.drinkwaterreminder;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.marketing.BhanuFamilyActivity;
import com.draritro.drinkwaterreminder.marketing.GoogleCommunityInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.draritro.drinkwaterreminder.Driver.app;
import static com.draritro.drinkwaterreminder.Driver.clickText;
import static com.draritro.drinkwaterreminder.Driver.find;
import static com.draritro.drinkwaterreminder.Driver.launch;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static com.draritro.drinkwaterreminder.Driver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPromptsTest {

    /**
     * Class of the next queued started activity, or null when none is queued, so absence can be
     * asserted without Driver.nextActivity failing.
     */
    private static String startedClass() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void helpShowsItsSevenSlidesAndDoneOrSkipCloseIt() throws Exception {
        launch();
        HelpActivity help = open(HelpActivity.class, nextActivity());
        // The first TextView in the tree is the slide title; the same view later shows the seventh
        // slide's title.
        TextView title = find(help.getWindow().getDecorView(), TextView.class);
        assertEquals("Welcome to Drink - Activity Reminder", title.getText().toString());
        // Six Next clicks move from slide one to slide seven.
        for (int i = 0; i < 6; i++) clickText(help.getWindow().getDecorView(), "Next");
        assertEquals("Please rate us", title.getText().toString());
        clickText(help.getWindow().getDecorView(), "Done");
        assertTrue(help.isFinishing());

        HelpActivity skipped = open(HelpActivity.class, new Intent(app(), HelpActivity.class));
        clickText(skipped.getWindow().getDecorView(), "Skip");
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void moreAppsListsTheCatalogueAndAnAppOpensItsStoreListing() throws Exception {
        MainDrawerActivity main = launch();
        nextActivity();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_moreapps, 0);
        BhanuFamilyActivity family = open(BhanuFamilyActivity.class, nextActivity());
        RecyclerView apps = find(family.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, apps.getAdapter().getItemCount());
        // The second argument is the view type, here 1. The holder is then bound to position 1,
        // this app's own entry.
        RecyclerView.ViewHolder app = apps.getAdapter().createViewHolder(apps, 1);
        apps.getAdapter().bindViewHolder(app, 1);
        assertEquals("Drink Water - Activity Reminder", ((TextView) app.itemView.findViewById(R.id.txtItemAppName)).getText().toString());
        // The install icon opens the store listing for this package.
        app.itemView.findViewById(R.id.imgItemInstall).performClick();
        assertEquals("market://details?id=com.draritro.drinkwaterreminder", nextActivity().getDataString());

        // From now on Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves. The store and e-mail intents therefore fail, and the app shows its
        // not-available toasts instead.
        shadowOf(app()).checkActivities(true);
        app.itemView.findViewById(R.id.viewItem).performClick();
        assertEquals(family.getString(R.string.txt_MarketNA), ShadowToast.getTextOfLatestToast());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_send, 0);
        assertEquals(main.getString(R.string.txt_EMailNA), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promptsOpenOnTheLaunchCountsAndTheirButtonsWork() throws Exception {
        launch();
        // The first launch queues help and nothing else.
        assertEquals(HelpActivity.class.getName(), startedClass());
        assertNull(startedClass());
        launch();
        GoogleCommunityInviteActivity community = open(GoogleCommunityInviteActivity.class, nextActivity());
        // The invite image opens a view intent and stores isGPlusclicked2 as true.
        community.findViewById(R.id.invite_friends_image).performClick();
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
        assertTrue(MyApplication.preferences.getBoolean("isGPlusclicked2", false));
        for (int i = 3; i <= 5; i++) launch();
        // The rating popup is queued within launches three to five; by launch twelve the
        // invite-friends screen is queued too.
        RatingPopupActivity rating = open(RatingPopupActivity.class, nextActivity());
        for (int i = 6; i <= 12; i++) launch();
        InviteFriendsActivity invite = open(InviteFriendsActivity.class, nextActivity());
        assertEquals(RatingPopupActivity.class.getName(), startedClass()); // again on the 10th
        assertNull(startedClass());

        RatingBar stars = rating.findViewById(R.id.ratingbar);
        // Calls the rating listener directly as a user change: 4 stars open the store listing,
        // while 2 stars open the feedback popup.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4, true);
        assertEquals("market://details?id=com.draritro.drinkwaterreminder", nextActivity().getDataString());
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 2, true);
        FeedbackPopupActivity feedback = open(FeedbackPopupActivity.class, nextActivity());
        // Closing the feedback popup shows a thanks toast and finishes it.
        feedback.findViewById(R.id.invite_friends_close).performClick();
        assertEquals(feedback.getString(R.string.txt_Thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        // The invite screen's image opens a chooser and closes the screen.
        invite.findViewById(R.id.invite_friends_image).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());
        assertTrue(invite.isFinishing());
    }
}
