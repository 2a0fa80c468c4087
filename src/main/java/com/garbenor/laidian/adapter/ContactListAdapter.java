package com.garbenor.laidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.ContactClickListener;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.views.recyclerview.sticky.StickyItemDecoration;

import java.util.List;

/**
 * Contacts grouped under letter headers. A bean's type is its row's view type: 1 a letter header
 * (the sticky header type), 2 a contact (first character, name, number, selected mark). Only
 * contact rows report clicks.
 */
public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LETTER = StickyItemDecoration.TYPE_STICKY_HEAD;

    private final LayoutInflater mInflater;
    private final List<SubmitAddressbookBean> mContacts;
    private ContactClickListener mContactClickListener;

    public ContactListAdapter(Context context, List<SubmitAddressbookBean> contacts) {
        mInflater = LayoutInflater.from(context);
        mContacts = contacts;
    }

    public void setOnItemClickListener(ContactClickListener listener) {
        mContactClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mContacts.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new LetterHolder(mInflater.inflate(R.layout.item_contact_letter, parent, false));
        }
        ContactHolder holder = new ContactHolder(mInflater.inflate(R.layout.item_contact, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mContactClickListener != null && position != RecyclerView.NO_POSITION) {
                mContactClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubmitAddressbookBean contact = mContacts.get(position);
        if (holder instanceof LetterHolder) {
            ((LetterHolder) holder).letterTv.setText(contact.getName());
            holder.itemView.setSelected(contact.isSelected());
        } else {
            ContactHolder contactHolder = (ContactHolder) holder;
            String name = contact.getName();
            contactHolder.headTv.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1));
            contactHolder.nameTv.setText(name);
            contactHolder.phoneTv.setText(contact.getPhone());
            contactHolder.selectIv.setSelected(contact.isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    static class LetterHolder extends RecyclerView.ViewHolder {
        final TextView letterTv;

        LetterHolder(@NonNull View itemView) {
            super(itemView);
            letterTv = itemView.findViewById(R.id.tv_letter);
        }
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView headTv;
        final TextView nameTv;
        final TextView phoneTv;
        final View selectIv;

        ContactHolder(@NonNull View itemView) {
            super(itemView);
            headTv = itemView.findViewById(R.id.mContactHeadTv);
            nameTv = itemView.findViewById(R.id.mNameTv);
            phoneTv = itemView.findViewById(R.id.mPhoneTv);
            selectIv = itemView.findViewById(R.id.mSelectIv);
        }
    }
}
