/*
 * Inflates the activity_main layout and gathers its views into final fields, so callers reach the
 * drawer, its side list, the tab host parts and three buttons without repeated lookups. Both
 * inflate overloads funnel into bind, which looks each id up below the root in a fixed order and
 * builds the instance only when every view is found. The first missing id stops the search and is
 * reported by resource name in a NullPointerException. The root must itself be a DrawerLayout, and
 * it is stored twice: as the root returned by getRoot and as drawerLayout.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Classe de binding para o layout da actividade principal.
 *
 * Usada para substituir findViewById e ligar directamente os elementos da UI.
 * Inclui o drawer lateral (menu), o TabHost com abas e alguns botões de controlo.
 */
public final class ActivityMainBinding implements ViewBinding {

    // Root principal (drawer)
    @NonNull
    private final DrawerLayout rootView;

    // Botões de controlo
    @NonNull
    public final Button buttonPathStart;      // Iniciar/parar path
    @NonNull
    public final Button buttonSaveWaypoint;   // Guardar waypoint
    @NonNull
    public final Button buttonShareFinish;    // Partilhar/terminar path

    // Elementos principais
    @NonNull
    public final DrawerLayout drawerLayout;   // Layout de gaveta lateral
    @NonNull
    public final ListView leftDrawer;         // Menu lateral
    @NonNull
    public final RelativeLayout mainlayout;   // Layout principal
    @NonNull
    public final TabHost tabHost;             // Sistema de abas
    /**
     * Found by the framework id android.R.id.tabcontent rather than an app id, because TabHost
     * locates its content frame by that id.
     */
    @NonNull
    public final FrameLayout tabcontent;      // Conteúdo das abas
    @NonNull
    public final TableLayout tableLayout3;
    @NonNull
    public final TabWidget tabs;              // Cabeçalhos das abas

    // Construtor privado (encadeado por inflate/bind)
    private ActivityMainBinding(
            @NonNull DrawerLayout rootView,
            @NonNull Button buttonPathStart,
            @NonNull Button buttonSaveWaypoint,
            @NonNull Button buttonShareFinish,
            @NonNull DrawerLayout drawerLayout,
            @NonNull ListView leftDrawer,
            @NonNull RelativeLayout mainlayout,
            @NonNull TabHost tabHost,
            @NonNull FrameLayout tabcontent,
            @NonNull TableLayout tableLayout3,
            @NonNull TabWidget tabs) {
        // Only stores references; no argument is checked here because bind, the only caller,
        // passes nothing it has not already found.
        this.rootView = rootView;
        this.buttonPathStart = buttonPathStart;
        this.buttonSaveWaypoint = buttonSaveWaypoint;
        this.buttonShareFinish = buttonShareFinish;
        this.drawerLayout = drawerLayout;
        this.leftDrawer = leftDrawer;
        this.mainlayout = mainlayout;
        this.tabHost = tabHost;
        this.tabcontent = tabcontent;
        this.tableLayout3 = tableLayout3;
        this.tabs = tabs;
    }

    // Getter obrigatório do ViewBinding
    @NonNull
    @Override
    public DrawerLayout getRoot() {
        // Same object as the drawerLayout field, since bind passes the root view for both.
        return rootView;
    }

    // Criação do binding sem parent (Activity)
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is inflated detached and without layout params from a
        // container, and attaching it is left to the caller.
        return inflate(inflater, null, false);
    }

    // Inflate completo (pode anexar ao parent se attachToParent=true)
    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is fixed at false so inflate returns the layout root rather than the parent; the
        // parent is still passed so the root gets layout params for it, and attaching is done by
        // addView below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // Liga os IDs com os atributos da classe (fail-fast se faltar algum view)
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each step writes the id before its lookup, so after a break id names exactly the missing
        // view; e.g. if buttonSaveWaypoint is absent, id still equals R.id.buttonSaveWaypoint and
        // the error names it.
        int id;
        missingId:
        {
            // Botões
            id = R.id.buttonPathStart;
            Button buttonPathStart = ViewBindings.findChildViewById(rootView, id);
            if (buttonPathStart == null) {
                break missingId;
            }

            id = R.id.buttonSaveWaypoint;
            Button buttonSaveWaypoint = ViewBindings.findChildViewById(rootView, id);
            if (buttonSaveWaypoint == null) {
                break missingId;
            }

            id = R.id.buttonShareFinish;
            Button buttonShareFinish = ViewBindings.findChildViewById(rootView, id);
            if (buttonShareFinish == null) {
                break missingId;
            }

            // Drawer lateral
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            // The drawer is the root itself, so it was taken by cast just above instead of
            // searched, because findChildViewById only looks below the root view; a root of
            // another class fails with ClassCastException.
            id = R.id.left_drawer;
            ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.mainlayout;
            RelativeLayout mainlayout = ViewBindings.findChildViewById(rootView, id);
            if (mainlayout == null) {
                break missingId;
            }

            // TabHost
            id = R.id.tabHost;
            TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
            if (tabHost == null) {
                break missingId;
            }

            // Like tabs further down, this uses an android.R.id framework id, which TabHost needs
            // to find its content frame and tab strip.
            id = android.R.id.tabcontent;
            FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
            if (tabcontent == null) {
                break missingId;
            }

            id = R.id.tableLayout3;
            TableLayout tableLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (tableLayout3 == null) {
                break missingId;
            }

            id = android.R.id.tabs;
            TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // Sucesso: devolve instância ligada
            return new ActivityMainBinding(
                    (DrawerLayout) rootView,
                    buttonPathStart,
                    buttonSaveWaypoint,
                    buttonShareFinish,
                    drawerLayout,
                    leftDrawer,
                    mainlayout,
                    tabHost,
                    tabcontent,
                    tableLayout3,
                    tabs);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message, and throws Resources.NotFoundException if the id
        // has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
