// Stand-in for the DESFire NFC library's standard/backup file model (not served by any registry); plain commands, no DESFire cryptography.
package com.github.skjolber.desfire.ev1.model.file;

public class StandardDesfireFile extends DesfireFile {

    private final int fileSize;

    public StandardDesfireFile(int fileNo, int fileType, DesfireFileCommunicationSettings communicationSettings,
                               int accessRights1, int accessRights2, int fileSize) {
        super(fileNo, fileType, communicationSettings, accessRights1, accessRights2);
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }
}
