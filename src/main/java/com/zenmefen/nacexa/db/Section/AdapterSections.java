package com.zenmefen.nacexa.db.Section;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.ImageUtils;
import com.zenmefen.nacexa.util.RecyclerItemClickListener;
import com.zenmefen.nacexa.util.SwipeAndDragHelper;
import com.zenmefen.nacexa.util.Util;

import java.util.List;

/**
 * Adapter that shows sections and applies drag reorders. It keeps the list passed to the
 * constructor, so clear, addAll and drag moves also change the caller's list.
 */
public class AdapterSections extends RecyclerView.Adapter<AdapterSections.SectionsViewHolder> implements SwipeAndDragHelper.ActionCompletionContract{
    // Define listener member variable
    private RecyclerItemClickListener.OnItemClickListener mItemClickListener;
    /**
     * Must be a mutable list, because clear, addAll, remove and add are called on it.
     */
    private List<Section> sections;
    /**
     * Must be set through setTouchHelper before any reorder handle is touched, since startDrag is
     * called on it without a null check.
     */
    private ItemTouchHelper touchHelper;

    /**
     * Constructor of the class AdapterSections
     *
     * @param sections list of sections
     */
    public AdapterSections(List<Section> sections) {
        this.sections = sections;
    }


    @NonNull
    @Override
    public SectionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layoutView = layoutInflater.inflate(R.layout.item_list_sections, parent, false);

        return new SectionsViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionsViewHolder holder, int position) {
        Section section = sections.get(position);
        holder.bindSection(section);

        // Set again on every bind because holders are recycled. Drag starts on touch down, with no
        // long press needed.
        holder.reorderView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchHelper.startDrag(holder);
            }
            // Returning false leaves the event unconsumed, so the row still receives it.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public Section getItem(int position) {
        return sections.get(position);
    }

    /**
     * Remove all sections of the RecyclerView
     */
    @UiThread
    public void clear() {
        // Read before clearing, because afterwards getItemCount is 0 and the removed range would
        // be empty.
        int size = getItemCount();

        sections.clear();

        notifyItemRangeRemoved(0, size);
    }

    /**
     * Adds a new section list to the RecyclerView
     *
     * @param sections array of sections to be added
     */
    @UiThread
    public void addAll(List<Section> sections) {
        // The old size is the start index of the new items. For example, 3 existing plus 2 added
        // gives notifyItemRangeInserted(3, 2).
        int size = getItemCount();

        this.sections.addAll(sections);

        // This uses the parameter, which hides the field, so the count is the number of added
        // items, not the new total.
        notifyItemRangeInserted(size, sections.size());
    }

    /**
     * Sets the listener for click events on the sections of the RecyclerView
     */
    public void setOnItemClickListener(final RecyclerItemClickListener.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // Called for each step of a drag. After the removal, indices shift, so inserting at
        // newPosition lands the item exactly there. For example, [A,B,C] moved 0 to 2 becomes
        // [B,C] and then [B,C,A].
        Section movedSection = sections.get(oldPosition);
        sections.remove(oldPosition);
        sections.add(newPosition, movedSection);
        notifyItemMoved(oldPosition, newPosition);
    }

    /**
     * Swipes change nothing, and no item is removed.
     */
    @Override
    public void onViewSwiped(int position) {

    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    /**
     * Class provides a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class SectionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textViewNumberGadgets;
        private TextView nameTextView;
        private ImageView iconImageView, reorderView;

        private LinearLayout linearLayout;

        /**
         * Constructor of the Class SectionsViewHolder
         */
        public SectionsViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.type_name);
            iconImageView = itemView.findViewById(R.id.item_icon);
            reorderView = itemView.findViewById(R.id.reorderView);
            linearLayout = itemView.findViewById(R.id.item_list);
            textViewNumberGadgets = itemView.findViewById(R.id.text_view_number_gadgets);
            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }

        /**
         * Method that binds the values of the sections array object
         *
         * @param section object type section
         */
        public void bindSection(Section section) {
            // Counts the gadgets with a synchronous database query on every bind.
            int numberGadgetsInSection;

            // With "widget" grouping, only join rows that also match a GadgetWidgetJoin row are
            // counted. Otherwise every join row of the section counts.
            if (MySharedPreferences.getGadgetsGroupedBy().equals("widget")) {
                numberGadgetsInSection = AppDatabase.getInstance(IplaceApplication
                        .getInstance()).gadgetSectionDao()
                        .selectCountGadgetsInSectionGroupedByWidget(section.getSectionId(),
                                MySharedPreferences.getLoggedServerUUID());
            } else {
                numberGadgetsInSection = AppDatabase.getInstance(IplaceApplication
                        .getInstance()).gadgetSectionDao()
                        .selectCountGadgetsInSectionGroupedByNameOrType(section.getSectionId(),
                                MySharedPreferences.getLoggedServerUUID());
            }

            nameTextView.setText(section.getName());
            // An empty section is greyed out and its row, which holds the click listener, is
            // neither clickable nor focusable.
            itemView.setClickable(numberGadgetsInSection != 0);
            itemView.setFocusable(numberGadgetsInSection != 0);

            // Every branch sets a colour, so a recycled holder never keeps the previous section's
            // look.
            nameTextView.setTextColor(numberGadgetsInSection == 0 ? ContextCompat.getColor(IplaceApplication.getInstance(), R.color.colorGray) : Color.parseColor("#000000"));

            if (numberGadgetsInSection == 0)
                this.iconImageView.setColorFilter(ContextCompat.getColor(IplaceApplication.getInstance(), R.color.colorGray));
            else
                this.iconImageView.clearColorFilter();

            // For example, 5 gives "5 gadgets". At 0 the text is emptied and hidden.
            this.textViewNumberGadgets.setText(numberGadgetsInSection > 0 ? String.valueOf(numberGadgetsInSection) + " gadgets" : "");
            this.textViewNumberGadgets.setVisibility(numberGadgetsInSection > 0 ? View.VISIBLE : View.GONE);

            // Falls back to ic_home when the icon is null or has no resource name.
            if (section.getIcon() != null) {
                if ((Util.getNameResourceIcon(section.getIcon())) != null)
                    iconImageView.setImageBitmap(ImageUtils.loadImageFromExternalStorage(IplaceApplication.getInstance(), Util.getNameResourceIcon(section.getIcon())));
                else
                    iconImageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_home));
            } else
                iconImageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_home));

            // The reorder handle is only shown when sections are sorted manually
            reorderView.setVisibility(MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_NUMERIC ? View.VISIBLE : View.GONE);

            // New params on each bind, so indentation from a recycled row does not carry over.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A parent of null or 0 means top level, which gets no indent.
            if ((section.getParent() != null) && (section.getParent() != 0)) {
                // Indent by hierarchy depth, up to three levels
                if (MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_HIERARCHY) {
                    // The indent is 30 dp per level: 30, 60, or 90 for depth 3 and deeper.
                    layoutParams.setMargins(Util.convertDpToPixel(30), 0, 0, 0);

                    // The parent row must exist for the logged server, because the result is
                    // dereferenced without a null check.
                    Section parentSection = AppDatabase.getInstance(IplaceApplication
                            .getInstance()).sectionDao()
                            .selectById(section.getParent(), MySharedPreferences.getLoggedServerUUID());

                    if ((parentSection.getParent() != null) && (parentSection.getParent() != 0)) {
                        layoutParams.setMargins(Util.convertDpToPixel(60), 0, 0, 0);

                        Section grandparentSection = AppDatabase.getInstance(IplaceApplication
                                .getInstance()).sectionDao()
                                .selectById(parentSection.getParent(), MySharedPreferences.getLoggedServerUUID());
                        if ((grandparentSection.getParent() != null) && (grandparentSection.getParent() != 0))
                            layoutParams.setMargins(Util.convertDpToPixel(90), 0, 0, 0);
                    }
                } else
                    layoutParams.setMargins(0, 0, 0, 0);
            } else
                layoutParams.setMargins(0, 0, 0, 0);

            linearLayout.setLayoutParams(layoutParams);

        }

        /**
         * Method is called when clicking a row item in the RecyclerView
         */
        @Override
        public void onClick(View v) {
            // Triggers click upwards to the adapter on click
            if (mItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION while the holder is not bound to an
                // adapter position.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
