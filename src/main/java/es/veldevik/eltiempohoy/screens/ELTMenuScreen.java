/*
 * Runs the app's main screen: a search panel slides in from the left, a menu panel slides in from
 * the right, a sub-header bar leads to a city list, and a logo returns to the home layout. Tapping
 * a panel's button or its shadow toggles that panel, and opening one panel closes the other. Each
 * open or close first notifies an optional listener, then plays an animator set that moves the
 * panel's x and fades its shadow, and stores the new state in mMenuLeftOpen or mMenuRightOpen.
 * Search results and favorites either reload the current home layout with a geoname JSON string or
 * navigate through ApplicationManager, then close their panel. onCreate calls mountViews before
 * mountMenu because mMenuView is only assigned inside animateMenuRight, which mountViews reaches
 * through closeMenuRight(false).
 */
package es.veldevik.eltiempohoy.screens;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltenex.bcubeappcore.managers.BKMLayoutManagerOptions;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.utils.BKMScreenUtils;
import es.veldevik.eltiempohoy.views.ELTMenuSearch;
import es.veldevik.eltiempohoy.views.ELTMenuView;
import es.veldevik.eltiempohoy.views.ELTSubHeaderView;

public class ELTMenuScreen extends ELTScreen implements ELTMenuSearch.OnItemClickSearchResultListListener,
        ELTMenuView.ELTMenuViewInterface {
    // Menu state
    private boolean mMenuRightOpen = false;
    /**
     * Both flags are set at the end of the animate methods, right after the animation starts
     * rather than when it ends, so a second tap during the 300 ms slide reverses the direction at
     * once.
     */
    private boolean mMenuLeftOpen = false;

    /**
     * Set in initHeaderFullWeather; the public sub-header methods check it for null and do nothing
     * until then.
     */
    private ELTSubHeaderView mSubHeaderView;
    /**
     * Looked up again on every animateMenuLeft call; closeMenuLeft and onItemClickSearchListResult
     * dereference it, so they rely on animateMenuLeft having run at least once, which mountViews
     * ensures.
     */
    private ELTMenuSearch mMenuSearch;
    /**
     * Looked up again on every animateMenuRight call, which also registers this screen as its
     * mMenuViewInterface.
     */
    private ELTMenuView mMenuView;

    // Listener
    private OnNotifyMenuSearchState mOnNotifyMenuSearchState;
    /**
     * Both listeners are optional; when null, the panels open and close without notifying anyone.
     */
    private OnNotifyMenuMainState mOnNotifyMenuMainState;

    /**
     * The panel button and its shadow container share one listener, so tapping the dimmed area
     * outside an open panel closes it just as the button does.
     */
    private void mountViews() {
        // Hacemos el Menu principal a la Derecha
        // Eventos
        ImageView btnMenu = (ImageView) findViewById(R.id.elt_menu_open_right_button);
        RelativeLayout containerDisabled = (RelativeLayout) findViewById(R.id.elt_menu_right_shadow);
        btnMenu.setOnClickListener(actionMenuRightClicked);
        containerDisabled.setOnClickListener(actionMenuRightClicked);



        // Cerramos el Menu principal a la Derecha
        closeMenuRight(false);

        // Buscador de la Izquierda
        //Eventos de la busqueda a la Izquierda
        ImageView btnSearch = (ImageView) findViewById(R.id.elt_menu_open_left_button);
        RelativeLayout containerSearch = (RelativeLayout) findViewById(R.id.elt_menu_left_shadow);
        btnSearch.setOnClickListener(actionMenuLeftClicked);
        containerSearch.setOnClickListener(actionMenuLeftClicked);


        // Inside closeMenuLeft, animateMenuLeft runs before hideKeyboard and cleanEditText, so
        // mMenuSearch is already assigned when those calls reach it.
        closeMenuLeft(false);

        // Boton de la barra superior, para que vaya a la HOME.
        ImageView btnLogo = (ImageView) findViewById(R.id.elt_menu_logo);
        btnLogo.setOnClickListener(actionMenuLogoClicked);

        // Sub Header
        initHeaderFullWeather();
    }

    /**
     * An open panel is closed; otherwise the panel opens and the right panel is closed if needed,
     * so at most one panel stays open after a tap.
     */
    View.OnClickListener actionMenuLeftClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMenuLeftOpen) {
                closeMenuLeft(true);
            } else {
                openMenuLeft(true);
                if (mMenuRightOpen) {
                    closeMenuRight(true);
                }
            }
        }
    };

    /**
     * Mirror of the left toggle: opening the menu closes the search panel if that panel is open.
     */
    View.OnClickListener actionMenuRightClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMenuRightOpen) {
                closeMenuRight(true);
            } else {
                openMenuRight(true);
                if (mMenuLeftOpen) {
                    closeMenuLeft(true);
                }
            }
        }
    };

    /**
     * Navigation happens first, with the layout stack reset, and then each open panel is closed
     * with animation.
     */
    View.OnClickListener actionMenuLogoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID,
                    BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, null);

            if (mMenuRightOpen) {
                closeMenuRight(true);
            }

            if (mMenuLeftOpen) {
                closeMenuLeft(true);
            }
        }
    };

    public void setOnNotifyMenuSearchState(OnNotifyMenuSearchState setOnNotifyMenuSearchState) {
        this.mOnNotifyMenuSearchState = setOnNotifyMenuSearchState;
    }

    public void setOnNotifyMenuMainState(OnNotifyMenuMainState setOnNotifyMenuMainState) {
        this.mOnNotifyMenuMainState = setOnNotifyMenuMainState;
    }

    /* Menu Search Left */
    private void openMenuLeft(boolean animated) {
        if (this.mOnNotifyMenuSearchState != null) {
            mOnNotifyMenuSearchState.menuSearchOpen(this.mMenuSearch);
        }
        animateMenuLeft(animated, true);
    }

    /**
     * The search text is cleared and the keyboard hidden on every close, including the unanimated
     * closes in mountViews and onResume.
     */
    private void closeMenuLeft(boolean animated) {
        if (this.mOnNotifyMenuSearchState != null) {
            mOnNotifyMenuSearchState.menuSearchClose(this.mMenuSearch);
        }
        animateMenuLeft(animated, false);
        mMenuSearch.hideKeyboard();
        mMenuSearch.cleanEditText();
    }

    /**
     * The panel is made visible and slid to x = 0 to open, or to a point left of the screen to
     * close, while its shadow fades between alpha 0 and 1. The duration is 300 ms, or 0 when
     * animated is false, so the panel jumps straight to its end position.
     */
    private void animateMenuLeft(boolean animated, final boolean forOpen) {

        final RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.bkm_screen_main_container);

        mMenuSearch = (ELTMenuSearch) findViewById(R.id.elt_menu_left);
        mMenuSearch.setOnItemClickSearchResultListListener(this);
        final RelativeLayout containerDisabled = (RelativeLayout) findViewById(R.id.elt_menu_left_shadow);
        // Both views are made visible before the animation, so the slide and the fade can be seen;
        // the shadow goes GONE again only when a close ends.
        containerDisabled.setVisibility(View.VISIBLE);
        mMenuSearch.setVisibility(View.VISIBLE);

        long duration = 300;
        if (!animated) {
            duration = 0;
        }

        Context context = ApplicationManager.getInstance().getContext();
        // Falls back to the screen width converted from DIP to pixels when the main container has
        // not been laid out yet and reports a width of 0.
        int width = BKMScreenUtils.convertDIPToPixels(context, BKMScreenUtils.getScreenWidthDimensionsInDIP(context));
        if (mainContainer.getWidth() != 0) {
            width = mainContainer.getWidth();
        }
        // For a width of 1080 and a panel 900 wide, xClose is -1080 - 900 + 1 = -1979, which puts
        // the panel's right edge at -1079, fully off the left side.
        float xClose = -(width) - mMenuSearch.getWidth() + 1;
        float xOpen = 0;
        float from = (forOpen) ? xOpen : xClose;
        float alphaFrom = (forOpen) ? 0 : 1;
        float alphaTo = (forOpen) ? 1 : 0;
        // With a single value, the animator runs from the panel's current x to that target, so a
        // reversal in mid-slide continues from wherever the panel is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuSearch, "x", from);
        animator.setDuration(duration);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(containerDisabled, "alpha", alphaFrom, alphaTo);
        alphaAnimator.setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        // Whether it ends or is cancelled, a closing animation sets the shadow to GONE so it no
        // longer catches taps, and an opening one leaves it visible.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!forOpen) {
                    containerDisabled.setVisibility(View.GONE);
                } else {
                    containerDisabled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!forOpen) {
                    containerDisabled.setVisibility(View.GONE);
                } else {
                    containerDisabled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.playTogether(animator, alphaAnimator);
        set.start();
        mMenuLeftOpen = forOpen;
    }



    /* Menu Right */
    private void openMenuRight(boolean animated) {
        if (this.mOnNotifyMenuMainState != null) {
            // This uses the menuSearchOpen name of OnNotifyMenuMainState, which the right menu
            // panel shares with the search panel's listener.
            mOnNotifyMenuMainState.menuSearchOpen(this.mMenuView);
        }
        animateMenuRight(animated, true);
        mMenuView.open();
        mMenuView.hideKeyboard();
    }


    private void closeMenuRight(boolean animated) {
        if (this.mOnNotifyMenuMainState != null) {
            mOnNotifyMenuMainState.menuSearchClose(this.mMenuView);
        }
        animateMenuRight(animated, false);
    }

    /**
     * Slides the menu panel between its open and closed x positions, fades its shadow, and at the
     * same time fades the background of the menu button's container between two colors. When it
     * finishes, the button shows the close icon if the panel is open and the menu icon if it is
     * closed.
     */
    private void animateMenuRight(boolean animated, final boolean forOpen) {
        final RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.bkm_screen_main_container);

        mMenuView = (ELTMenuView) findViewById(R.id.elt_menu_right);
        mMenuView.mMenuViewInterface = this;
        final RelativeLayout containerDisabled = (RelativeLayout) findViewById(R.id.elt_menu_right_shadow);
        final ImageView btnMenu = (ImageView) findViewById(R.id.elt_menu_open_right_button);
        final RelativeLayout btnMenuContainer = (RelativeLayout) findViewById(R.id.right);
        mMenuView.setVisibility(View.VISIBLE);
        containerDisabled.setVisibility(View.VISIBLE);

        // colorAppBackground holds elt_background_header and colorFrom holds elt_background_app;
        // opening fades the button container from the first to the second, and closing does the
        // reverse.
        final int colorAppBackground = getResources().getColor(R.color.elt_background_header);
        final int colorFrom = getResources().getColor(R.color.elt_background_app);

        long duration = 300;
        if (!animated) {
            duration = 0;
        }

        Context context = ApplicationManager.getInstance().getContext();
        int width = BKMScreenUtils.convertDIPToPixels(context, BKMScreenUtils.getScreenWidthDimensionsInDIP(context));
        if (mainContainer.getWidth() != 0) {
            width = mainContainer.getWidth();
        }

        // For a width of 1080 and a menu 800 wide, xOpen is 1080 - 800 + 1 = 281 and xClose is
        // 1081, so a closed menu sits just past the right edge.
        float xOpen = (width) - mMenuView.getWidth() + 1;
        float xClose = width + 1;
        float from = (forOpen) ? xOpen : xClose;
        float alphaFrom = (forOpen) ? 0 : 1;
        float alphaTo = (forOpen) ? 1 : 0;
        int swapColorFrom = (forOpen) ? colorAppBackground : colorFrom;
        int swapColorTo = (forOpen) ? colorFrom : colorAppBackground;

        ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuView, "x", from);
        animator.setDuration(duration);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(containerDisabled, "alpha", alphaFrom, alphaTo);
        alphaAnimator.setDuration(duration);

        // ArgbEvaluator blends each color channel separately, and every frame writes the blended
        // color to the button container.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), swapColorFrom, swapColorTo);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                btnMenuContainer.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!forOpen) {
                    btnMenu.setImageResource(R.drawable.c_header_icon_menu);
                    // The header color is set again here, so the container is left in the closed
                    // color even when the animation is cancelled partway.
                    btnMenuContainer.setBackgroundColor(colorAppBackground);
                    containerDisabled.setVisibility(View.GONE);
                } else {
                    containerDisabled.setVisibility(View.VISIBLE);
                    btnMenu.setImageResource(R.drawable.c_header_icon_menu_close);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!forOpen) {
                    btnMenu.setImageResource(R.drawable.c_header_icon_menu);
                    btnMenuContainer.setBackgroundColor(colorAppBackground);
                    containerDisabled.setVisibility(View.GONE);
                } else {
                    containerDisabled.setVisibility(View.VISIBLE);
                    btnMenu.setImageResource(R.drawable.c_header_icon_menu_close);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // All three animators share one duration and start together, so the slide, the fade and
        // the color change finish at the same time.
        set.playTogether(animator, alphaAnimator, colorAnimation);
        set.start();
        mMenuRightOpen = forOpen;
    }

    /* Header Sub View Icon Click */
    private void initHeaderFullWeather() {
        // Header & Sub header view
        mSubHeaderView = (ELTSubHeaderView) findViewById(R.id.elt_menu_sub_header_view);
        // Acts only on a non-null geonameId. A home layout first saves its state and closes its
        // full-weather view without animation. The sub-header is hidden at once, and a JSON string
        // with the id and name is passed to the city-list layout without resetting the layout
        // stack.
        mSubHeaderView.setOnClickInfoRelated(new ELTSubHeaderView.OnClickInfoRelated() {
            @Override
            public void onClick(String geonameId, String geonameName) {
                if (geonameId != null) {
                    if (currentLayoutFragment instanceof ELTHomeLayout) {
                        ELTHomeLayout homeLayout = (ELTHomeLayout) currentLayoutFragment;
                        homeLayout.saveState(true);
                        homeLayout.closeFullWeather(false);
                    }
                    // Ocultar botón
                    hideSubHeader(false);
                    // Navegar a la lista cities
                    String layoutParams = "{\""+Constants.MDS_PARAMS_SERVICES_GEONAME_ID +"\": \""+geonameId+"\", \""+Constants.MDS_PARAMS_SERVICES_GEONAME_NAME+"\": \""+geonameName+"\"}";
                    ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_CITY_LIST_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionNone, layoutParams);
                }
            }
        });
    }
    public void loadSubHeader(String geonameId, String geonameName) {
        if (mSubHeaderView != null) {
            // Only fills in the content; showSubHeader must be called to make the bar visible.
            mSubHeaderView.showContent(geonameId, geonameName);
        }
    }
    public void showSubHeader(boolean animated) {
        if (mSubHeaderView != null) {
            mSubHeaderView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.elt_home_sub_header_swipe_down);
            // With a duration of 0, the animation still runs and applies its end state at once.
            if(!animated) animation.setDuration(0);
            mSubHeaderView.startAnimation(animation);
        }
    }
    public void hideSubHeader(boolean animated) {
        // This does nothing if the bar is already GONE, so repeated hides, such as the one in
        // every onResume, are cheap.
        if (mSubHeaderView != null && mSubHeaderView.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.elt_home_sub_header_swipe_up);
            if(!animated) animation.setDuration(0);
            mSubHeaderView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is set to GONE only after the swipe-up finishes, so it stays visible
                    // while the animation plays.
                    mSubHeaderView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
    }

    /*
     * ELTMenuSearch.OnItemClickSearchResultListListener
     */
    @Override
    public void onItemClickSearchListResult(ELTLocation favorite) {
        // The params look like {"<id key>": "<geonameId>"}. A home layout already showing takes
        // them and redraws in place; any other layout is replaced by home with the stack reset.
        // The search panel closes in both cases.
        mMenuSearch.cleanEditText();
        String layoutParams = "{\""+ Constants.MDS_PARAMS_SERVICES_GEONAME_ID +"\": \""+favorite.getGeonameId()+"\"}";
        if (currentLayoutFragment instanceof ELTHomeLayout) {
            currentLayoutFragment.setLayoutParams(layoutParams);
            currentLayoutFragment.showContent(currentLayoutFragment.getLayoutParams());
        } else {
            ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID,
                    BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, layoutParams);
        }
        closeMenuLeft(true);
    }


    /*
     * ELTMenuViewInterface
     */
    @Override
    public void setOnClickSelectedItem(ELTMenuView eltMenuView, MenuItem menuItem) {
        // The menu item's mMenuActionUrl is passed as the params of the URL layout, and the layout
        // stack is reset first.
        ApplicationManager.getInstance().navigate(Constants.MDS_LAYOUT_URL_ID, BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, menuItem.mMenuActionUrl);
        closeMenuRight(true);
    }

    @Override
    public void setOnClickFavoriteItem(ELTMenuView eltMenuView, ELTLocation favorite) {
        // Same path as a search result, except that the right menu panel is the one closed
        // afterwards.
        String layoutParams = "{\""+Constants.MDS_PARAMS_SERVICES_GEONAME_ID +"\": \""+favorite.getGeonameId()+"\"}";
        if (currentLayoutFragment instanceof ELTHomeLayout) {
            currentLayoutFragment.setLayoutParams(layoutParams);
            currentLayoutFragment.showContent(currentLayoutFragment.getLayoutParams());
        } else {
            ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID,
                    BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, layoutParams);
        }
        closeMenuRight(true);
    }

    @Override
    public void setOnRemovedFavoriteItem(ELTMenuView eltMenuView, ELTLocation favorite) {
        // Only a home layout is redrawn, using its current params, and the menu stays open, so the
        // user can remove several favorites in turn.
        if (currentLayoutFragment instanceof ELTHomeLayout) {
            currentLayoutFragment.showContent(currentLayoutFragment.getLayoutParams());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mountViews wires the views and, through the initial closes, assigns mMenuView and
        // mMenuSearch; mountMenu on the next line depends on that.
        mountViews();

        ((ApplicationManager)ApplicationManager.getInstance()).setMenuScreen(this);
        mMenuView.mountMenu();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to this screen, both panels are closed and the sub-header hidden without
        // animation, so none of them reappears open.
        closeMenuLeft(false);
        closeMenuRight(false);
        hideSubHeader(false);
    }


    /* ==== Overrides ==== */
    @Override
    public void onBackPressed() {
        // On home, an open full-weather view is closed and consumes the back press. On any other
        // layout with an empty back stack, back goes to home instead of leaving the screen. All
        // other cases use the default back handling.
        if (currentLayoutFragment instanceof ELTHomeLayout) {
            ELTHomeLayout currentLayoutHome = (ELTHomeLayout) currentLayoutFragment;
            // Miramos primero si es la vista tiempo completo
            if (currentLayoutHome.isOpenFullWeatherView()) {
                currentLayoutHome.closeFullWeather(true);
                return;
            }
        } else {
            if (getNumberFragmentsInBackStack() == 0) {
                ApplicationManager.getInstance().navigate(Constants.ELT_LAYOUT_HOME_ID,
                        BKMLayoutManagerOptions.BKMLayoutManagerOptionResetLayoutStack, null);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The layout resource and the ids of the main container and loading view that this screen
     * supplies to BKMScreen.
     */
    @Override
    protected int getResourceId() { return R.layout.elt_menu_screen; }

    @Override
    protected int getContainerLayoutId() {
        return R.id.bkm_screen_main_container;
    }

    @Override
    protected int getLoadingId() {
        return R.id.bkm_screen_loading_view;
    }

    @Override
    public String getScreenId() {
        return Constants.ELT_SCREEN_MENU;
    }


    // Listeners
    public interface OnNotifyMenuSearchState {
        /**
         * Called with the search panel just before it slides open or closed.
         */
        void menuSearchOpen(ELTMenuSearch eltMenuSearch);
        void menuSearchClose(ELTMenuSearch eltMenuSearch);
    }

    public interface OnNotifyMenuMainState {
        /**
         * Called with the menu panel before it slides; the method names repeat those of the search
         * listener.
         */
        void menuSearchOpen(ELTMenuView eltMenuView);
        void menuSearchClose(ELTMenuView eltMenuView);
    }

}
