/*
 * Turns the RSVP layout into typed button fields so callers reach each button without lookups.
 * inflate always inflates the layout unattached and then passes its root to bind, and bind also
 * works on a view that is already inflated.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

/** View binding of {@code res/layout/component_event_rsvp.xml}: the three RSVP buttons. */
public final class ComponentEventRsvpBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button rsvpMaybe;
    @NonNull
    public final Button rsvpNo;
    @NonNull
    public final Button rsvpYes;

    private ComponentEventRsvpBinding(@NonNull LinearLayout rootView, @NonNull Button rsvpMaybe,
        @NonNull Button rsvpNo, @NonNull Button rsvpYes)
    {
        this.rootView = rootView;
        this.rsvpMaybe = rsvpMaybe;
        this.rsvpNo = rsvpNo;
        this.rsvpYes = rsvpYes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentEventRsvpBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates with attachToParent false so bind receives the layout's own root, then adds it
        // by hand. parent must be non-null when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.component_event_rsvp, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Throws NullPointerException when a button is missing, and ClassCastException when rootView
     * is not a LinearLayout.
     */
    @NonNull
    public static ComponentEventRsvpBinding bind(@NonNull View rootView)
    {
        // id always holds the lookup in progress, so when a findViewById returns null it still
        // names the missing view for the error below.
        int id = R.id.rsvp_maybe;
        Button rsvpMaybe = rootView.findViewById(id);
        if (rsvpMaybe != null)
        {
            id = R.id.rsvp_no;
            Button rsvpNo = rootView.findViewById(id);
            if (rsvpNo != null)
            {
                id = R.id.rsvp_yes;
                Button rsvpYes = rootView.findViewById(id);
                if (rsvpYes != null)
                    return new ComponentEventRsvpBinding((LinearLayout) rootView, rsvpMaybe, rsvpNo, rsvpYes);
            }
        }
        // This is reached only when one of the three lookups found nothing. For example, a missing
        // rsvp_no leaves id at R.id.rsvp_no.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
