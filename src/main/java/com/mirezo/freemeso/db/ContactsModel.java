/*
 * Stores and reads contact entries of uid, phone number and name in tab_contacts. Inserts, deletes
 * and filtered lookups build SQL from values escaped by sqlEscape. Every read goes through
 * quearyBySQL, which turns each cursor row into a new object in a Vector. A contact has no key of
 * its own here, so deleteByid and quearyMOdel find rows by matching all three fields together.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;

import java.util.Vector;

@Deprecated
public class ContactsModel extends BaseModel {

    private String uid;

    private static String tableName = "tab_contacts";

    private String contacts_phone_number;

    private String contacts_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContacts_phone_number() {
        return contacts_phone_number;
    }

    public void setContacts_phone_number(String contacts_phone_number) {
        this.contacts_phone_number = contacts_phone_number;
    }

    public String getContacts_name() {
        return contacts_name;
    }

    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }


    /**
     * Duplicates are allowed. Inserting the same contact twice gives two rows, and a later
     * deleteByid with that contact removes both.
     */
    public static void insert(ContactsModel contactsModel) {
        String sql = "insert into " + tableName + " (uid,contacts_phone_number,contacts_name) values" +
                "('" + sqlEscape(contactsModel.getUid()) + "','" + sqlEscape(contactsModel.getContacts_phone_number()) + "','" + sqlEscape(contactsModel.getContacts_name()) + "')";
        basicSqliteHelper.execSQL(sql);
    }


    /**
     * Matches uid, phone and name together, so a change to any one field leaves the stored row
     * unmatched. A null field matches only rows that were inserted with null, because both sides
     * become the quoted text null.
     */
    public static void deleteByid(ContactsModel contactsModel) {
        String sql = "delete  from " + tableName + " where uid='"+sqlEscape(contactsModel.uid)+"' and  contacts_phone_number ='"+sqlEscape(contactsModel.contacts_phone_number)+"' and contacts_name ='"+sqlEscape(contactsModel.contacts_name)+"'";
        basicSqliteHelper.execSQL(sql);
    }

    /**
     * An empty Vector means that no stored row has all three values.
     */
    public static Vector<ContactsModel> quearyMOdel(ContactsModel contactsModel) {
        return quearyBySQL("select *   from " + tableName + " where uid='"+sqlEscape(contactsModel.uid)+"' and  contacts_phone_number ='"+sqlEscape(contactsModel.contacts_phone_number)+"' and contacts_name ='"+sqlEscape(contactsModel.contacts_name)+"'");
    }

    public static Vector<ContactsModel> quearyAll() {
        return quearyBySQL("select * from " + tableName);
    }


    public static Vector<ContactsModel> quearyAllByUID(String uid) {
        return quearyBySQL("select * from " + tableName+" where uid='"+sqlEscape(uid)+"'");
    }


    /**
     * Reads uid, contacts_phone_number and contacts_name by column name, so the query must return
     * these columns; the autoincrement id is ignored.
     */
    public static Vector<ContactsModel> quearyBySQL(String sql) {
        Vector<ContactsModel> vector = new Vector<ContactsModel>();
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                ContactsModel contactsModel = new ContactsModel();
                contactsModel.uid = cursor.getString(cursor.getColumnIndex("uid"));
                contactsModel.contacts_phone_number = cursor.getString(cursor.getColumnIndex("contacts_phone_number"));
                contactsModel.contacts_name = cursor.getString(cursor.getColumnIndex("contacts_name"));
                vector.add(contactsModel);
            }
            cursor.close();
        }
        return vector;
    }




}
