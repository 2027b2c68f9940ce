package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.contacts.ContactModel;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话本: lists the saved locksmith contacts (SP PHONE_BOOK, a JSON list of ContactModel) and
 * returns the tapped one's number as "phoneNum" with RESULT_OK.
 */
public class PhoneBookActivity extends BaseActivity_v2 {

    @BindView(R.id.lv_phone_book)
    ListView lvPhoneBook;

    List<ContactModel> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_phone_book);
        setTvTitle("电话本");
        String strJson = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PHONE_BOOK, null);
        List<ContactModel> saved = VftcApplication.getInstance().mGson.fromJson(strJson, new TypeToken<List<ContactModel>>() {
        }.getType());
        if (saved != null)
            contacts.addAll(saved);
        lvPhoneBook.setAdapter(new ContactAdapter());
        lvPhoneBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("phoneNum", contacts.get(position).getPhoneNum());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.item_phone_book, parent, false);
            ContactModel contact = contacts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contact.getName());
            ((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(contact.getPhoneNum());
            return convertView;
        }
    }
}
