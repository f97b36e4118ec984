/*
 * Runs a help screen where six category icons and three tab icons (about, FAQ, video) switch what
 * one hosted Calculator_frag shows. onCreate sets the layout, wires the footer next and back
 * buttons, looks up the views, adds the fragment to the container and makes this activity the
 * click listener. A click returns at once if the fragment already shows the chosen section.
 * Otherwise it recolours the icons and fades the container out, tells the fragment which view to
 * show only when the fade ends, and then slides the container back in from the top. The fragment's
 * selected field and pane visibilities are the state the activity reads to decide what a click
 * does.
 */
package com.jalmevik.helpscreen;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.HelpContent;

import java.util.ArrayList;

public class HelpScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Category icons: change_color paints them all black, and the clicked one is then painted
     * orange.
     */
    private ImageView imageview_campaign, imageview_calculator, imageview_publisher, imageview_help_contacts, imageview_setting, imageview_getsupport;
    private FrameLayout help_container;
    private TextView textviewabout, textviewfaq, textviewvideo;
    public static final String PREFERENCE_KEY = "";

    public static String KEY_TERMS = "terms_of_use",
            KEY_PRIVACY = "privacy_policy";
    /**
     * Tab icons that switch the fragment between its about, FAQ and video panes.
     */
    private ImageView img_about_click, img_faq_click, img_video_click;

    /**
     * Tab backgrounds: the active tab gets orange_dark and the other two get orange.
     */
    LinearLayout layout_about, layout_faq, layout_video;

    /**
     * Section codes passed to Calculator_frag.changeview and compared with its selected field;
     * INTRO's value 10 is also written as a literal for the get-support section.
     */
    public static final int CALCULATOR = 0, PUBLISHER = 1, CARD = 2, QRSCANNER = 3, BUY = 4, SETTING = 8,
            INTRO = 10, CONTACT = 11, CAMPAIGN = 12;

    /**
     * onCreate fills this with 13 null entries, indices 0 to 12, a range that covers every section
     * code above.
     */
    ArrayList<HelpContent> content_list;
    /**
     * Hex colour strings, parsed by Color.parseColor each time one is applied.
     */
    String black = "#414141", orange = "#f89c2b", orange_dark = "#cb7812";
    /**
     * The single fragment instance; onClick and the animation callbacks read its state, so it must
     * be created before any click arrives.
     */
    private Calculator_frag calculator_frag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpscreen);

        // start and action come from BaseActivity and run right after the layout is set;
        // footerLayout and textViewTitleActivity, used below, are also inherited.
        start();
        action();
        content_list = new ArrayList<>(8);
        for (int i = 0; i <= 12; i++) {
            content_list.add(null);
        }
        // Next finishes this screen before opening GetSupport, so GetSupport replaces this
        // activity instead of stacking on top of it.
        ImageView next = (ImageView) this.footerLayout.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                HelpScreen.this.finish();
                Intent localIntent = new Intent(HelpScreen.this.getApplicationContext(), GetSupport.class);
                HelpScreen.this.startActivity(localIntent);
            }
        });
        textViewTitleActivity.setText(R.string.activity_help_name);
        ImageView back = (ImageView) this.footerLayout.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                HelpScreen.this.finish();
            }
        });
        // Views must be looked up before initFragment, which uses help_container, and before the
        // listeners below, which use the icon fields.
        inti_view();
        set_click_listener();
        calculator_frag = new Calculator_frag();
        initFragment(calculator_frag);
        imageview_campaign.setOnClickListener(this);
        imageview_calculator.setOnClickListener(this);
        imageview_publisher.setOnClickListener(this);
        imageview_help_contacts.setOnClickListener(this);
        imageview_setting.setOnClickListener(this);
        imageview_getsupport.setOnClickListener(this);
    }


    /**
     * Caches every view this screen uses; the contacts icon is bound to
     * R.id.imageview_help_contats and the container to R.id.imageview_help_container. setTypeface,
     * inherited from BaseActivity, is applied to the three tab labels.
     */
    private void inti_view() {
        imageview_campaign = (ImageView) this.findViewById(R.id.imageview_campaign);
        imageview_calculator = (ImageView) this.findViewById(R.id.imageview_calculator);
        imageview_publisher = (ImageView) this.findViewById(R.id.imageview_publisher);
        imageview_help_contacts = (ImageView) this.findViewById(R.id.imageview_help_contats);
        imageview_setting = (ImageView) this.findViewById(R.id.imageview_setting);
        imageview_getsupport = (ImageView) this.findViewById(R.id.imageview_getsupport);
        help_container = (FrameLayout) this.findViewById(R.id.imageview_help_container);
        layout_about = (LinearLayout) this.findViewById(R.id.layout_about);
        layout_faq = (LinearLayout) this.findViewById(R.id.layout_faq);
        layout_video = (LinearLayout) this.findViewById(R.id.layout_video);
        textviewabout = (TextView) this.findViewById(R.id.textviewabout);
        textviewfaq = (TextView) this.findViewById(R.id.textviewfaq);
        textviewvideo = (TextView) this.findViewById(R.id.textviewvideo);

        img_about_click = (ImageView) this.findViewById(R.id.img_about_click);
        img_faq_click = (ImageView) this.findViewById(R.id.img_faq_click);
        img_video_click = (ImageView) this.findViewById(R.id.img_video_click);
        setTypeface(textviewabout);
        setTypeface(textviewfaq);
        setTypeface(textviewvideo);
    }

    /**
     * The tab icons share onClick with the category icons and are told apart by view id.
     */
    private void set_click_listener() {
        img_about_click.setOnClickListener(this);
        img_faq_click.setOnClickListener(this);
        img_video_click.setOnClickListener(this);

    }


    /**
     * Makes the container visible (0 is View.VISIBLE) and adds the fragment into it in one
     * committed transaction; because add does not replace, each call puts another fragment in the
     * container.
     */
    protected void initFragment(Fragment paramFragment) {
        help_container.setVisibility(0);
        FragmentManager localFragmentManager = getFragmentManager();
        FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
        localFragmentTransaction.add(help_container.getId(), paramFragment);
        localFragmentTransaction.commit();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.imageview_getsupport: {
                // Get support is compared with the literal 10, which is the same code
                // prepare_getsupport passes to changeview.
                if (calculator_frag.selected == 10)
                    return;
                change_color();
                imageview_getsupport.setBackgroundColor(Color.parseColor(orange));
            }

            break;
            case R.id.imageview_calculator: {
                // For example, if selected is 0 a calculator tap returns here; if selected is 1 it
                // repaints all six icons black, paints the calculator orange and fades.
                if (calculator_frag.selected == CALCULATOR)
                    return;
                change_color();
                imageview_calculator.setBackgroundColor(Color.parseColor(orange));

            }
            break;
            case R.id.imageview_publisher: {
                if (calculator_frag.selected == PUBLISHER)
                    return;
                change_color();
                imageview_publisher.setBackgroundColor(Color.parseColor(orange));
            }
            break;
            case R.id.imageview_help_contats: {
                if (calculator_frag.selected == CONTACT)
                    return;
                change_color();
                imageview_help_contacts.setBackgroundColor(Color.parseColor(orange));
            }
            break;
            case R.id.imageview_setting: {
                if (calculator_frag.selected == SETTING)
                    return;
                change_color();
                imageview_setting.setBackgroundColor(Color.parseColor(orange));
            }
            break;
            case R.id.imageview_campaign: {

                if (calculator_frag.selected == CAMPAIGN)
                    return;
                change_color();
                imageview_campaign.setBackgroundColor(Color.parseColor(orange));
            }
            break;
            case R.id.img_about_click: {
                // A visibility of 0 (View.VISIBLE) means the about pane is already showing, so the
                // tap is ignored.
                if (this.calculator_frag.layout_about_container.getVisibility() == 0)
                    return;
                // The tab colours are set directly here, because change_color only resets the
                // category icons.
                layout_about.setBackgroundColor(Color.parseColor(orange_dark));
                layout_faq.setBackgroundColor(Color.parseColor(orange));
                layout_video.setBackgroundColor(Color.parseColor(orange));
            }

            break;
            case R.id.img_faq_click: {

                if (this.calculator_frag.layout_faq_container.getVisibility() == 0)
                    return;
                layout_about.setBackgroundColor(Color.parseColor(orange));
                layout_faq.setBackgroundColor(Color.parseColor(orange_dark));
                layout_video.setBackgroundColor(Color.parseColor(orange));
            }
            break;
            case R.id.img_video_click: {

                if (this.calculator_frag.layout_video_container.getVisibility() == 0)
                    return;
                layout_about.setBackgroundColor(Color.parseColor(orange));
                layout_faq.setBackgroundColor(Color.parseColor(orange));
                layout_video.setBackgroundColor(Color.parseColor(orange_dark));
            }

            break;
        }
        // Only the colours have changed so far; the content switch waits for the fade to finish.
        fade_out(v);
    }

    /**
     * Plays the fadeout animation on the container and keeps v for the end callback, which uses
     * v's id to decide what to change.
     */
    private void fade_out(final View v) {
        Animation anmim_fade_out = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        anmim_fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment content is changed here, once the container has faded out, so the
                // swap is not seen until the slide-in runs.
                switch (v.getId()) {

                    case R.id.imageview_getsupport:
                        prepare_getsupport();
                        break;
                    case R.id.imageview_calculator:
                        prepare_calculator();
                        break;

                    case R.id.imageview_publisher:
                        prepare_publisher();
                        break;
                    case R.id.imageview_help_contats:
                        prepare_contact();
                        break;
                    case R.id.imageview_setting:
                        prepare_setting();
                        break;
                    case R.id.imageview_campaign:
                        prepare_campaign();
                        break;
                    case R.id.img_about_click:
                        // The tab cases call the fragment's show methods directly instead of
                        // changeview, so they switch panes inside the current section.
                        calculator_frag.showAbout();
                        break;
                    case R.id.img_faq_click:
                        calculator_frag.showFaq();
                        break;
                    case R.id.img_video_click:
                        calculator_frag.showVideo();
                        break;
                    default:
                        break;

                }

                // The slide-in starts right after the content switch, on the same container.
                slide_from_top(v);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        help_container.startAnimation(anmim_fade_out);
    }

    /**
     * Switches the fragment to CAMPAIGN; unlike the other prepare methods it is protected, so a
     * subclass can override it.
     */
    protected void prepare_campaign() {
        calculator_frag.changeview(CAMPAIGN);

    }

    /**
     * Plays slide_from_top on the container; its listener methods are empty, so no step waits for
     * the slide to end.
     */
    private void slide_from_top(View v) {
        final Animation animation_slide_from_top = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);


        animation_slide_from_top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        help_container.startAnimation(animation_slide_from_top);


    }

    private void prepare_getsupport() {
        // The code 10 here must stay equal to the value the get-support branch of onClick compares
        // with selected.
        calculator_frag.changeview(10);
    }

    private void prepare_calculator() {
        calculator_frag.changeview(CALCULATOR);
    }

    private void prepare_publisher() {
        calculator_frag.changeview(PUBLISHER);
    }

    private void prepare_contact() {
        calculator_frag.changeview(CONTACT);
    }

    private void prepare_setting() {
        calculator_frag.changeview(SETTING);
    }

    /**
     * Resets all six category icons to black so the caller can then highlight one; the three tab
     * backgrounds are left unchanged.
     */
    private void change_color() {

        imageview_calculator.setBackgroundColor(Color.parseColor(black));
        imageview_publisher.setBackgroundColor(Color.parseColor(black));
        imageview_help_contacts.setBackgroundColor(Color.parseColor(black));
        imageview_setting.setBackgroundColor(Color.parseColor(black));
        imageview_getsupport.setBackgroundColor(Color.parseColor(black));
        imageview_campaign.setBackgroundColor(Color.parseColor(black));

    }

    /**
     * Opens the given URL through an ACTION_VIEW intent; if no installed activity can handle it,
     * the ActivityNotFoundException is caught, logged, and showToast from BaseActivity shows a
     * message instead of the app crashing.
     */
    public void doSomeActionGplus(String _url) {

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(_url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast("Url is empty");
        }
    }
}
