/*
 * Carries one row of the contacts table: its id, name, phone number, email, key and flag text. The
 * five-argument constructor leaves id at 0 for a contact not yet stored; the six-argument one is
 * used when rows are read back. Most getters are package-private, so only classes in this package
 * read them.
 */
package com.pelsarix.wallet.adapters.contacts;

public class Contacts {
    public int id;
    public String name;
    public String phoneNumber;
    public String email;
    public String pkey;
    /**
     * "1" marks the user's own current key, which findContactbyAdr shows under a fixed name;
     * tryRestoreMyContactWithFlag moves rows between "1" and "2".
     */
    public String flag;

    public Contacts(String name, String phno, String email, String pkey, String flag){
        this.name = name;
        this.phoneNumber = phno;
        this.pkey = pkey;
        this.email = email;
        this.flag = flag;
    }

    public Contacts(int id, String name, String phno, String email, String pkey, String flag){
        this.id = id;
        this.name = name;
        this.phoneNumber = phno;
        this.pkey = pkey;
        this.email = email;
        this.flag = flag;
    }

    int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    String getPhno() { return phoneNumber; }

    public void setPhno(String phno) { this.phoneNumber = phno; }

    String getPkey() { return pkey; }

    public void setPkey(String pkey) { this.pkey = pkey; }

    String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    String getFlag() { return flag; }

    public void setFlag(String flag) { this.flag = flag; }
}
