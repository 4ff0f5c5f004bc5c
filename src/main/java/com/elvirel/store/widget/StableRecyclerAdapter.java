package com.elvirel.store.widget;

import java.util.LinkedHashMap;

public abstract class StableRecyclerAdapter extends EnumRecyclerAdapter {

    /**
     * Ids start at 1 and are never reused or removed; equal descriptors always get the same id.
     */
    public final LinkedHashMap descriptorToId = new LinkedHashMap();
    public long nextId = 1;

    public StableRecyclerAdapter() {
        // With stable ids, getItemId must return the same id for the same item across updates.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        String descriptor = getItemDescriptor(position);
        Long id = (Long) this.descriptorToId.get(descriptor);
        if (id != null) {
            return id;
        } else {
            long nextId = this.nextId;
            this.nextId++;
            descriptorToId.put(descriptor, nextId);
            return nextId;
        }
    }

    /**
     * Important: This method MUST NOT return the same string
     * for two different list items !!!!
     *
     * @param position item index
     */
    public abstract String getItemDescriptor(int position);
}
