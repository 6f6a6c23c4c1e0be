// Stand-in for the DESFire NFC library's file model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.file;

public class DesfireFile {

    private static final String[] TYPE_NAMES = {"Standard", "Backup", "Value", "Linear Record", "Cyclic Record"};

    protected final int fileNo;
    protected final int fileType;
    protected final DesfireFileCommunicationSettings communicationSettings;
    /** Access rights: RW << 4 | CAR, then R << 4 | W. */
    protected final int accessRights1;
    protected final int accessRights2;

    public DesfireFile(int fileNo, int fileType, DesfireFileCommunicationSettings communicationSettings,
                       int accessRights1, int accessRights2) {
        this.fileNo = fileNo;
        this.fileType = fileType;
        this.communicationSettings = communicationSettings;
        this.accessRights1 = accessRights1;
        this.accessRights2 = accessRights2;
    }

    public String getFileTypeName() {
        return fileType >= 0 && fileType < TYPE_NAMES.length ? TYPE_NAMES[fileType] : "Unknown";
    }

    public DesfireFileCommunicationSettings getCommunicationSettings() {
        return communicationSettings;
    }
}
