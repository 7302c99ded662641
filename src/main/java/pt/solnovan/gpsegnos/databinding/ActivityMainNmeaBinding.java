package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Classe de binding para o layout "activity_main_nmea".
 *
 * Serve para substituir findViewById() e dá acesso direto aos elementos do layout.
 */
public final class ActivityMainNmeaBinding implements ViewBinding {

    // Root principal do layout
    @NonNull
    private final ConstraintLayout rootView;

    // Layout interno da aba NMEA
    @NonNull
    public final LinearLayout tab4;

    // Campo de texto com os dados NMEA
    @NonNull
    public final EditText textNMEA;

    // Construtor privado — usado só dentro da própria classe
    private ActivityMainNmeaBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout tab4,
            @NonNull EditText textNMEA) {
        this.rootView = rootView;
        this.tab4 = tab4;
        this.textNMEA = textNMEA;
    }

    // Devolve a view principal (ConstraintLayout)
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // Cria uma instância da classe a partir do inflater (sem parent)
    @NonNull
    public static ActivityMainNmeaBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload never attaches, so the caller must add getRoot() itself.
        return inflate(inflater, null, false);
    }

    // "Infla" o layout e cria o binding
    @NonNull
    public static ActivityMainNmeaBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Cria a view a partir do layout XML
        View root = inflater.inflate(R.layout.activity_main_nmea, parent, false);

        // Se pedido, anexa ao parent
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }

        // Liga cada ID do layout ao atributo da classe
        return bind(root);
    }

    // Liga os IDs do XML aos campos da classe
    @NonNull
    public static ActivityMainNmeaBinding bind(@NonNull View rootView) {
        int id; // guarda o último ID usado

        missingId: {

            // Tenta encontrar o LinearLayout com ID tab4
            id = R.id.tab4;
            // Only the first missing view is reported, because the lookup of textNMEA is skipped
            // once tab4 is absent.
            LinearLayout tab4 = ViewBindings.findChildViewById(rootView, id);
            if (tab4 == null) break missingId; // Se não existir, sai fora

            // Tenta encontrar o EditText com ID textNMEA
            id = R.id.textNMEA;
            // The result is cast to EditText on assignment. A plain TextView under this ID throws
            // ClassCastException instead.
            EditText textNMEA = ViewBindings.findChildViewById(rootView, id);
            if (textNMEA == null) break missingId; // Se não existir, sai fora

            // Tudo encontrado: cria o objeto binding com as duas views
            return new ActivityMainNmeaBinding((ConstraintLayout) rootView, tab4, textNMEA);
        }

        // Se falhou em encontrar algum ID, lança uma exceção com o nome do ID em falta
        String missingId1 = rootView.getResources().getResourceName(id);
        // The failure is reported as NullPointerException carrying the full resource name of the
        // missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
