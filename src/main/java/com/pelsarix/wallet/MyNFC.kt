/*
 * Drives a contactless card through nfcjlib's DESFireEV1 over Android IsoDep. It selects
 * applications and files, authenticates with AES keys, reads and writes standard files, creates
 * and deletes applications and files, and changes keys. The card keys are derived rather than
 * typed in: makeNFCKeys hashes five windows of the "MyPrivateKey" entry in PasswordStorageHelper
 * into 16-byte keys stored as NFC0 to NFC4, and getNFCKey reads them back by number. readNfcTag,
 * describeNfcTag and resetNfcTag each connect the tag, attach a DESFireEV1 to it, list
 * applications from the card-level application and select the first one, then pick its first file
 * and authenticate before reading or rewriting. Most helpers report through writeToUiAppend and
 * signal failure with null, false or -1, and the three tag functions close the IsoDep in a finally
 * block.
 */
package com.pelsarix.wallet

import android.app.Activity
import android.content.Context
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.pelsarix.wallet.io.FUtils
import com.github.PayloadBuilder
import com.github.skjolber.desfire.ev1.model.DesfireApplicationId
import com.github.skjolber.desfire.ev1.model.DesfireApplicationKeySettings
import com.github.skjolber.desfire.ev1.model.command.DefaultIsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.IsoDepWrapper
import com.github.skjolber.desfire.ev1.model.command.Utils
import com.github.skjolber.desfire.ev1.model.file.DesfireFile
import com.github.skjolber.desfire.ev1.model.file.StandardDesfireFile
import com.github.skjolber.desfire.ev1.model.key.DesfireKeyType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import nfcjlib.core.DESFireAdapter
import nfcjlib.core.DESFireEV1
import nfcjlib.core.KeyType
import org.web3j.crypto.Credentials
import org.web3j.crypto.WalletUtils

private val DEFAULT_DES_KEY = FUtils.hexStringToByteArray("0000000000000000")
/**
 * Three-byte identifier passed to selectApplication to reach the card-level application, where
 * getApplicationList reads the application list and where selectMasterApplication ends.
 */
private val MASTER_APPLICATION_IDENTIFIER = ByteArray(3)
/**
 * The 16-byte AES key used wherever no derived key is available. getTrimmedHexHash returns it for
 * input under 32 bytes, and resetNfcTag uses it for missing NFC entries and writes it into all
 * five keys. describeNfcTag also tries it when the derived read key fails.
 */
private val DEFAULT_AES_KEY = FUtils.hexStringToByteArray("00000000000000000000000000000000")
/**
 * Key settings byte that createApp passes to createApplication; the card interprets its bits.
 */
private const val APPLICATION_MASTER_KEY_SETTINGS: Byte = 0x0B

// application keys
private const val APPLICATION_KEY_MASTER_NUMBER: Byte = 0x00 // Мастер-ключ самый главный. Может всё.
/**
 * Key numbers inside the application made by createApp, which asks for five keys, so they run from
 * 0 to 4 and match the storage names NFC0 to NFC4. resetNfcTag authenticates with number 1 before
 * rewriting the file, and readNfcTag and describeNfcTag read with number 3.
 */
private const val APPLICATION_KEY_RW_NUMBER: Byte = 0x01
private const val APPLICATION_KEY_CAR_NUMBER: Byte = 0x02
private const val APPLICATION_KEY_READ_NUMBER: Byte = 0x03
private const val APPLICATION_KEY_W_NUMBER: Byte = 0x04

/**
 * Every progress and error message in this file goes through here. No function's result depends on
 * it, so callers learn about failures only from return values.
 */
fun writeToUiAppend(message: String){
    // Заглушка.
}

/**
 * Derives a 16-byte key from a byte array by hashing a 32-byte window of the input with SHA-256
 * and keeping the first half of the digest. Different segment offsets give different keys from one
 * input, which makeNFCKeys uses to build five keys from one private key.
 */
fun getTrimmedHexHash (inputBytes: ByteArray, segment: Int = 0): ByteArray {
    if (inputBytes.size < 32){
        // Input shorter than 32 bytes skips hashing and returns the DEFAULT_AES_KEY array object
        // itself. Every such call yields the same key, and a caller that modifies the result
        // modifies the shared constant.
        return DEFAULT_AES_KEY
    }

    // The window starts at segment only when segment + 32 < size - 1; otherwise it falls back to
    // offset 0. For a 64-byte input and segment 10, 42 < 63 holds, so bytes 10 to 41 are hashed.
    // For a 40-byte input and segment 8, 40 < 39 fails, so bytes 0 to 31 are hashed, the same as
    // for segment 0.
    val first32Bytes: ByteArray = if (segment+32 < inputBytes.size-1 ){
         inputBytes.copyOfRange(segment, segment+32)
    } else {
        inputBytes.copyOfRange(0, 32)
    }
    writeToUiAppend("Входной массив length: ${inputBytes.size}")
    writeToUiAppend("выбрали сегмент $segment")
    // Получаем хэш 32 байта
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(first32Bytes)
    writeToUiAppend("hash length: ${hash.size}")

    // обрезаем до 16 байт, 128 бит
    val trimmedHexBytes: ByteArray = hash.copyOfRange(0,16)
    writeToUiAppend("Результат хеширования length: ${trimmedHexBytes.size}")
    return trimmedHexBytes
}

/**
 * Turns the stored "MyPrivateKey" into an elliptic-curve private key. The 16-byte hash of the
 * window at offset 10 becomes a 32-character hex string, which web3j's loadBip39Credentials takes
 * as the mnemonic, with the fixed string given as its first argument. The same stored key
 * therefore always yields the same result.
 */
fun makeECKey(con: Context): String {
    // Получаю из хранилища Эрключ
    val ps = PasswordStorageHelper(con)
    val privateKey: ByteArray? = ps.getData("MyPrivateKey")
    val trimmedHexHash: ByteArray? =
        if (privateKey != null){
            getTrimmedHexHash(privateKey, 10)
        } else null

    // When nothing is stored under "MyPrivateKey", trimmedHexHash is null and the !! throws
    // NullPointerException to the caller instead of returning.
    val nfcCredentials: Credentials = WalletUtils.loadBip39Credentials("BIP39_PASSPHRASE_PLACEHOLDER", FUtils.bytesToHex(trimmedHexHash!!))
    writeToUiAppend(FUtils.bytesToHex(trimmedHexHash) + " key=" + nfcCredentials.ecKeyPair.privateKey.toString(16))
    // BigInteger.toString(16) drops leading zeros, so the returned hex can be shorter than 64
    // characters.
    return nfcCredentials.ecKeyPair.privateKey.toString(16)
}


/**
 * Reads the whole of a Standard or Backup file from the currently selected application and returns
 * its bytes decoded as UTF-8. The caller must already have selected the application and
 * authenticated with a key that may read the file. A file number of -1, another file type, an
 * exception from the card calls or a null read all end in null.
 */
fun readStandardFile(fileIdInt: Int, desfire: DESFireEV1): String? {
    writeToUiAppend("read from a standard file")
    if (fileIdInt == -1) {
        writeToUiAppend("you need to select a file first")
        return null
    }
    // get information about the standard file: file length
    lateinit var fileSettings: DesfireFile
    var readFileString = ""
    var readStandard: ByteArray? = null
    try {
        // get the file settings
        fileSettings = desfire.getFileSettings(fileIdInt)
        // check that the file is a standard file or backup file
        val fileTypeName = fileSettings.fileTypeName
        writeToUiAppend("file number $fileIdInt is of type $fileTypeName")
        // The empty branch accepts the two type names that are handled as StandardDesfireFile
        // below; any other type name aborts before the cast.
        if ((fileTypeName == "Standard") || (fileTypeName == "Backup")) {
        } else {
            writeToUiAppend(
                "The selected file is not of type Standard or Backup " +
                        "but of type $fileTypeName, aborted"
            )
            writeToUiAppend("wrong file type")
            return null
        }
        val fileIsBackup = fileTypeName == "Backup"
        // define the string for the log
        readFileString = if (fileIsBackup) {
            "readFromBackupFile"
        } else "readFromStandardFile"

        // The cast relies on the type check above, and fileSize lets one readData call cover the
        // file from offset 0 to its end.
        val fileLength =
            (fileSettings as StandardDesfireFile).fileSize
        writeToUiAppend("fileSize: $fileLength")
        // The and 0xFF keeps the low eight bits of the number as the byte file id; for example, 0
        // becomes 0x00.
        readStandard = desfire.readData((fileIdInt and 0xFF).toByte(), 0, fileLength)
        writeToUiAppend(
            "$readFileString" + "Status: " + desfire.code + ":" + String.format(
                "0x%02X",
                desfire.code
            ) + ":" + desfire.codeDesc
        )
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    }

    if (readStandard == null) {
        writeToUiAppend("error on reading from file number $fileIdInt")
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        return null
    }
    writeToUiAppend(FUtils.printData(readFileString, readStandard))
    // Unwritten bytes of the file decode to NUL characters, so the string keeps the file's full
    // length; describeNfcTag trims them before measuring.
    writeToUiAppend(String(readStandard, StandardCharsets.UTF_8))
    writeToUiAppend("finished")
    writeToUiAppend("")
    return String(readStandard, StandardCharsets.UTF_8)
}

/**
 * Runs the same steps as readStandardFile but returns the raw bytes instead of a string, so zero
 * padding and non-UTF-8 content reach the caller unchanged. readNfcTag uses this form.
 */
fun readStandardBA(fileIdInt: Int, desfire: DESFireEV1): ByteArray ? {
    writeToUiAppend("read from a standard file")
    if (fileIdInt == -1) {
        writeToUiAppend("you need to select a file first")
        return null
    }
    // get information about the standard file: file length
    lateinit var fileSettings: DesfireFile
    var readFileString = ""
    var readStandard: ByteArray? = null
    try {
        // get the file settings
        fileSettings = desfire.getFileSettings(fileIdInt)
        // check that the file is a standard file or backup file
        val fileTypeName = fileSettings.fileTypeName
        writeToUiAppend("file number $fileIdInt is of type $fileTypeName")
        if ((fileTypeName == "Standard") || (fileTypeName == "Backup")) {
        } else {
            writeToUiAppend(
                "The selected file is not of type Standard or Backup " +
                        "but of type $fileTypeName, aborted"
            )
            writeToUiAppend("wrong file type")
            return null
        }
        val fileIsBackup = fileTypeName == "Backup"
        // define the string for the log
        readFileString = if (fileIsBackup) {
            "readFromBackupFile"
        } else "readFromStandardFile"

        val fileLength =
            (fileSettings as StandardDesfireFile).fileSize
        writeToUiAppend("fileSize: $fileLength")
        // Reads fileLength bytes from offset 0, which is the whole file, under the authentication
        // the caller set up earlier.
        readStandard = desfire.readData((fileIdInt and 0xFF).toByte(), 0, fileLength)
        writeToUiAppend(
            "$readFileString" + "Status: " + desfire.code + ":" + String.format(
                "0x%02X",
                desfire.code
            ) + ":" + desfire.codeDesc
        )
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    }

    if (readStandard == null) {
        writeToUiAppend("error on reading from file number $fileIdInt")
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        return null
    }
    writeToUiAppend(FUtils.printData(readFileString, readStandard))
    writeToUiAppend(String(readStandard, StandardCharsets.UTF_8))
    writeToUiAppend("finished")
    writeToUiAppend("")
    return readStandard
}

/**
 * Replaces the whole content of a Standard or Backup file in the selected application with
 * textToWrite, encoded as UTF-8 and padded with zeros to the file size. Returns true only when
 * writeData reports success. A file number of -1, empty text, another file type or any exception
 * ends in false.
 */
fun writeStandardFile(textToWrite: String = "Тест записи", selectedFileId : Int, desfire: DESFireEV1): Boolean {
    writeToUiAppend("write to a standard or backup file")
    if (selectedFileId == -1) {
        writeToUiAppend("you need to select a file first")
        return false
    }

    var dataToWriteString = textToWrite
    if (dataToWriteString.isEmpty()) {
        writeToUiAppend("please enter some data to write")
        return false
    }

    val fileIdInt = selectedFileId

    // get information about the standard file: file length
    var fileSettings: DesfireFile? =null

    try {
        // get the file settings
        fileSettings = desfire.getFileSettings(fileIdInt)
    } catch (e: Exception) {
        writeToUiAppend("Exception: ${e.message}")
        e.printStackTrace()
        return false
    }
    // check that the file is a standard file or backup file
    val fileTypeName = fileSettings?.fileTypeName
    writeToUiAppend("file number $fileIdInt is of type $fileTypeName")
    if ((fileTypeName == "Standard") || (fileTypeName == "Backup")) {
    } else {
        writeToUiAppend(
            "The selected file is not of type Standard or Backup " +
                    "but of type $fileTypeName, aborted"
        )
        writeToUiAppend("wrong file type")
        return false
    }
    val fileLength =
        (fileSettings as StandardDesfireFile).fileSize
    // make a complete length byte array, the rest stays filled with zeros
    val fullDataToWrite = ByteArray(fileLength)
    // The copy below is cut to the file size in bytes. The remaining bytes of fullDataToWrite stay
    // zero, so the whole file is always rewritten.
    if (dataToWriteString.length > fileLength) {
        // The cut counts characters, not bytes, and a Cyrillic character takes two bytes in UTF-8.
        // The encoded text can therefore still exceed fileLength, in which case the arraycopy
        // below drops the excess bytes. For a 64-byte file, the default "Тест записи" is 11
        // characters and 21 bytes: bytes 0 to 20 carry the text and bytes 21 to 63 stay zero.
        dataToWriteString = dataToWriteString.substring(0, fileLength)
        writeToUiAppend("ERRATA Addendum. Сообщение обрезано до размеров файла")
    }
    val dataToWrite = dataToWriteString.toByteArray(StandardCharsets.UTF_8)

    writeToUiAppend("дата ту райт size = ${dataToWrite.size}")
    writeToUiAppend("ФУЛ дата ту райт size = ${fullDataToWrite.size}")
    System.arraycopy(dataToWrite, 0, fullDataToWrite, 0, minOf(dataToWrite.size, fileLength))
    // build the payload
    val pb = PayloadBuilder()
    // PayloadBuilder packs the file number and the padded data into the single argument that
    // writeData takes.
    val payloadWriteData = pb.writeToStandardFile(fileIdInt, fullDataToWrite)
    writeToUiAppend("payloadWriteData length: ${payloadWriteData.size}")

    // define the string for the log
    var writeFileString = "writeToStandardFile"
    val writeStandardSuccess: Boolean

    try {
        // writeData's result alone decides the return value; the code and description logged
        // afterwards are the card's last status.
        writeStandardSuccess = desfire.writeData(payloadWriteData)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a write access key ?")
        e.printStackTrace()
        return false
    }
    writeToUiAppend("$writeFileString" + "Result: " + writeStandardSuccess)
    writeToUiAppend("$writeFileString" + "ResultCode: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)

    // A false result from the card returns false here, after its status code and description are
    // logged.
    if (writeStandardSuccess) {
        writeToUiAppend("$writeFileString" + " Success: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
    } else {
        writeToUiAppend("$writeFileString" + " NOT Success: " + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
        writeToUiAppend("did you forget to authenticate with a write access key ?")
        return false
    }
    return writeStandardSuccess
}




// application key No 0 = master key

fun createApp(desfire: DESFireEV1): Boolean {
    // Creates the application with identifier A1A200 and five AES keys, returning true only when
    // createApplication reports success; exceptions from the card call are caught and end in
    // false. The identifier is reversed in place before sending, so the bytes passed are 00 A2 A1.
    // This is the same order selectApplication produces from the string "A1A200".
    var logString = "create a new application"
    writeToUiAppend(logString)
    // some numbers
    val numberOfKeysByte = "5".toByte()
    val applicationIdentifier = FUtils.hexStringToByteArray("A1A200")

    FUtils.reverseByteArrayInPlace(applicationIdentifier)
    // The identifier must be exactly three bytes; any other length ends the call with false before
    // anything is sent.
    if(applicationIdentifier.size != 3) {println("ERRRRROR app namesize != 3");return false}

    val keyType = KeyType.AES
    logString = "$logString for $keyType keys"

    try {
        val applicationSettings = APPLICATION_MASTER_KEY_SETTINGS

        val success: Boolean = desfire.createApplication(
            applicationIdentifier,
            applicationSettings,
            keyType,
            numberOfKeysByte
        )
        writeToUiAppend("$logString Success: $success")

        if (success) {
            writeToUiAppend("$logString" + " SUCCESS")
        } else {
            writeToUiAppend("$logString" + " NOT Success: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
            return false
        }
        return success
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        return false
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString());
        e.printStackTrace()
        return false
    }
}

/**
 * Checks that a key's length fits its type: 8 bytes for DES, 16 for TDES (which must also pass
 * DESFireEV1.isKey3DES), 24 for TKTDES and 16 for AES. Since && binds tighter than ||, each clause
 * pairs one type with its own length rule. A 24-byte AES key fails, and types not named pass
 * without a check.
 */
fun validateKey(key: ByteArray, type: KeyType): Boolean {
    if (type == KeyType.DES && key.size != 8 || type == KeyType.TDES && (key.size != 16 || !DESFireEV1.isKey3DES(
            key
        )) || type == KeyType.TKTDES && key.size != 24 || type == KeyType.AES && key.size != 16
    ) {
        writeToUiAppend(
            String.format(
                "Key validation failed: length is %d and type is %s",
                key.size,
                type
            )
        )
        return false
    }
    return true
}



/**
 * Changes key keyNumber of the selected application from oldkey to newKey as an AES key, with the
 * fixed keyIdentifier as the second argument to changeKey. Only newKey is validated, and any
 * exception from the card call is logged and reported as false. resetNfcTag calls this only after
 * authenticating with key number 0.
 */
fun changeAppKey(newKey: ByteArray, oldkey: ByteArray, desfire: DESFireEV1, keyNumber: Byte = APPLICATION_KEY_READ_NUMBER): Boolean {
    // Изменяет ключ номер keyNumber, с oldkey на newKey
    writeToUiAppend("Смена ключа приложению")

    val keyType = KeyType.AES
    val keyIdentifier: Byte = 0x01

    if (!validateKey(newKey, keyType)) {
        writeToUiAppend("Validation key ERROR 1!!")
        return false
    } else {
        writeToUiAppend("Validation key.. OK")
    }

    var keyChanged = false
    try {
        keyChanged = desfire.changeKey(keyNumber, keyIdentifier, keyType, newKey, oldkey)
    } catch (e: Exception) {
        writeToUiAppend("j.l.Exception: " + e.message)
        e.printStackTrace()
    }
    writeToUiAppend("Сменился?")
    return keyChanged
}


/**
 * Describes one file as "type | communication mode", for example "Standard | Encrypted". An
 * exception or null settings give the empty string, which getStandardFile still lists.
 */
private fun getFileInformationType(fileNumber: Int, desfire: DESFireEV1): String {
    var desfireFile: DesfireFile? = null
    try {
        desfireFile = desfire.getFileSettings(fileNumber)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        e.printStackTrace()
        return ""
    }

    if (desfireFile == null) {
        writeToUiAppend("the fileSettings from DESFireEV1 class are NULL")
        return ""
    }
    val fileType = desfireFile.fileTypeName
    val commSett: Int = desfireFile.communicationSettings.value

    // Only 0 and 1 have their own names; any other value is reported as Encrypted.
    val commTypeName: String = when (commSett) {
        0 -> "Plain"
        1 -> "MACed"
        else -> "Encrypted"
    }
    return "$fileType | $commTypeName"
}

@Throws(IOException::class)
fun getStandardFile(desfire: DESFireEV1):Int {
    // get all file Ids
    val fileIds: ByteArray?
    try {
        fileIds = desfire.fileIds
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        return -1
    }
    // check if some file Ids are found
    if (fileIds == null) {
        writeToUiAppend("No files. The getFileIds returned NULL")
        return -1
    }
    // check if at least one file Id is found
    if (fileIds.isEmpty()) {
        writeToUiAppend("No StandardFiles. The getFileIds returned no files")
        return -1
    }

    // the available fileIds are stored in an ArrayList<Byte> fileIdList
    // the information about the fileType and Com-Mode are stored
    // in an ArrayList<String> fileIdInformationList
    // the two lists are synchron
    writeToUiAppend("Итак у нас есть такие файл IDs:" + fileIds.joinToString(transform = { it.toString() }))
    // extended files with type and comm properties
    val fileIdList = mutableListOf<Byte>()
    val fileIdInformationList = mutableListOf<String>()
    // The two lists grow together, so index j in fileIdList and fileIdInformationList always
    // describes the same file.
    for (i in fileIds.indices) {
        fileIdList.add(fileIds[i])
        val fileTypeString = getFileInformationType(fileIds[i].toInt(), desfire)
        fileIdInformationList.add(fileTypeString)
    }

    // the found file Ids are listed in the log
    // in addition the file type as string is obtained
    for (j in fileIdList.indices) writeToUiAppend(

        "entry $j " + "file id : ${fileIdList[j]} (${FUtils.byteToHex(
            fileIdList[j]
        )}) ${fileIdInformationList[j]}"
    )

    // build the descriptions of the found files
    val fileList = arrayOfNulls<String>(fileIdList.size)

    // fileList only feeds the final log line naming the chosen entry.
    for (k in fileIdList.indices) {
        fileList[k] = "${fileIdList[k]} (${fileIdInformationList[k]})"
    }

    // the first file is taken
    val selectedFileId =fileIdList[0].toInt().toString()
    // The round trip through a string gives back the same number; for example, byte 0 becomes "0"
    // and then 0.
    val selectedFileIdInt = selectedFileId.toInt()
    // now it is checked if the file number is valid
    var desfireFile: DesfireFile? = null
    try {
        // Re-reading the chosen file's settings confirms the id is usable; a null result or any
        // exception ends the call with -1.
        desfireFile = desfire.forceFileSettingsUpdate(selectedFileIdInt)
    } catch (e: IOException) {
        writeToUiAppend("forceFileSettingsUpdate IOException: " + e.message)
        return -1
    }catch (e: Exception) {
        writeToUiAppend("forceFileSettingsUpdate IOException: " + e.message)
        return -1
    }
    if (desfireFile == null) {
        writeToUiAppend("cant update the file communication settings, aborted")
        return -1
    }
    writeToUiAppend("Короче file selected ${fileList[0]}")
    return selectedFileIdInt
}



/**
 * Creates file 0 of 64 bytes with encrypted communication in the selected application, passing 1,
 * 2, 3 and 4 as the four access-right arguments. The result is only logged and the function
 * returns nothing, so a caller cannot tell whether the file exists afterwards.
 */
fun createStandardFile(desfire: DESFireEV1) {
    writeToUiAppend("create a standard file")
    // get the selected file number
    val fileIdByte: Byte = 0x00
    val fileSize = 64

    val communicationSetting = PayloadBuilder.CommunicationSetting.Encrypted

    val payloadStandardFile: ByteArray?
    try {
        var success: Boolean
        payloadStandardFile = PayloadBuilder().createStandardFile(
            fileIdByte,
            communicationSetting,
            1, 2, 3, 4,
            fileSize
        )
        val createString = "createStandardDataFile"
        success = desfire.createStdDataFile(payloadStandardFile)
        writeToUiAppend(
            "$createString" + "Success: " + success + " with FileID: " + FUtils.byteToHex(
                fileIdByte
            ) + " and size: " + fileSize
        )
        if (!success) {
            writeToUiAppend("$createString" + " NOT Success: " + desfire.code + ":" + String.format(
                "0x%02X",
                desfire.code
            ) + ":" + desfire.codeDesc)
        } else {
            writeToUiAppend("$createString" + " Success: " + desfire.code + ":" + String.format(
                "0x%02X",
                desfire.code
            ) + ":" + desfire.codeDesc)
        }
    } catch (e: IOException) {
        writeToUiAppend("createStandardDataFile IOException: " + e.message)
        e.printStackTrace()
    } catch (e: Exception) {
        writeToUiAppend("createStandardDataFile Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString())
        e.printStackTrace()
    }
}

/**
 * Authenticates keyNumber of the selected application with key, returning true only when
 * desfire.authenticate does. A false result or any exception gives false after logging. keyName
 * appears only in the log.
 */
fun authenticateApplication(
    keyNumber: Byte,
    key: ByteArray,
    keyName: String,
    keyType: KeyType,
    desfire: DESFireEV1
): Boolean {
    // Formats the key number for the log; for example, 3 becomes "0x03".
    val keyNumberString = String.format("0x%02X", keyNumber)
    writeToUiAppend("$keyType authentication with key $keyNumberString(= ${keyName}access key)")

    var authApp = false

    return try {
        authApp = desfire.authenticate(key, keyNumber,keyType)
        writeToUiAppend("authApplicationResult: $authApp")
        if (!authApp) {
            writeToUiAppend("authenticateApplication NOT Success: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
            false
        } else {
            writeToUiAppend("authenticateApplication SUCCESS")
            true
        }
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        false
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        e.printStackTrace()
        false
    }
}


/**
 * Selects the card-level application and returns the identifiers of all applications as strings.
 * An empty array means the card has no applications, while null means the select or listing
 * failed. The tag functions treat these two cases differently.
 */
fun getApplicationList(isoDep: IsoDep, desfire: DESFireEV1): Array<String?>? {
    try {
        val selectMasterApplicationSuccess: Boolean =
            desfire.selectApplication(MASTER_APPLICATION_IDENTIFIER)
        writeToUiAppend("selectMasterApplicationSuccess: $selectMasterApplicationSuccess")

        if (!selectMasterApplicationSuccess) {
            writeToUiAppend("selectMasterApplication NOT Success, aborted")
            return null
        }

        // Each entry's idString becomes one array element in the card's listing order, so index 0
        // is the application that selectApplication picks.
        val desfireApplicationIdList: List<DesfireApplicationId> = desfire.applicationsIds
        val aps = arrayOfNulls<String>(desfireApplicationIdList.size)
        for (i in desfireApplicationIdList.indices) {
            aps[i] = desfireApplicationIdList[i].idString
        }

        // An empty array means no applications; null means select or listing failed.
        return aps

    }catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        return null

    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString())
        e.printStackTrace()
        return null
    }
}

// -1 = error
fun selectApplication(aps: Array<String?>?, desfire: DESFireEV1):Int {

    // Selects the first listed application, or A1A200 when aps is null, and reads its key
    // settings. Returns 0 only when the select succeeded and aps is not null, otherwise -1; an
    // IOException also gives -1. An empty aps makes get(0) throw, so callers check isEmpty first,
    // and exceptions other than IOException reach the caller's catch.
    var selectApplicationSuccess: Boolean
    var desfireAppKeySettings: DesfireApplicationKeySettings
    try {
        val applicationId = aps?.get(0) ?: "A1A200"
        val applicationIdentifier = FUtils.hexStringToByteArray(applicationId)
        // reverse the byte order of the application id
        for (i in 0 until applicationIdentifier.size / 2) {
            val temp = applicationIdentifier[i]
            applicationIdentifier[i] = applicationIdentifier[applicationIdentifier.size - i - 1]
            applicationIdentifier[applicationIdentifier.size - i - 1] = temp
        }

        selectApplicationSuccess = desfire.selectApplication(applicationIdentifier)
        // An IOException from either the select or the key-settings read returns -1 before the
        // settings are used.
        desfireAppKeySettings = desfire.keySettings
    }catch (e: IOException) {
        e.printStackTrace()
        return -1
    }
    val maxNumberOfKeys = desfireAppKeySettings.maxKeys
    val currentDesfireKeyType = desfireAppKeySettings.type
    val keysTypesString = currentDesfireKeyType.toString()

    if (keysTypesString == DesfireKeyType.TDES.toString()) {
    }
    writeToUiAppend("SelectApplication Result: $selectApplicationSuccess")
    if (selectApplicationSuccess) {
            if (aps != null) return 0
            else return -1
        } else {
            return -1
        }

}

/**
 * Selects the card-level application; returns false when the select reports failure or throws.
 */
fun selectMasterApplication(desfire: DESFireEV1): Boolean {
    try {
        val selectMasterApplicationSuccess: Boolean =
            desfire.selectApplication(MASTER_APPLICATION_IDENTIFIER)

        if (!selectMasterApplicationSuccess) {
            writeToUiAppend("selectMasterApplication NOT Success, aborted")
            return false
        }
        writeToUiAppend("selectMasterApplication OK. selectedApplicationId = 00 00 00")
        return true
    }catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        return false
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString())
        e.printStackTrace()
        return false
    }
}

// Диалог с результатом, закрывается сам через 2 секунды
fun showAutoDismissDialog(con: Context, success: Boolean =true, message: String = "") {
    // Inflate the custom title view
    val customTitleView =
        LayoutInflater.from(con).inflate(R.layout.mydialog, null)

    // Set the icon in the custom title view
    val dialogIcon = customTitleView.findViewById<ImageView>(R.id.dialog_icon)
    // The icon distinguishes success from failure. The message fills both the title view and the
    // FaceWorks call, and con must be an Activity or the cast throws ClassCastException.
    val drawableResId = if (success) {
        R.drawable.galka
    } else R.drawable.baseline_block_24


    dialogIcon.setImageResource(drawableResId)
    FaceWorks().say((con as Activity), message)

    // Set the static text in the custom title view
    val dialogTitle = customTitleView.findViewById<TextView>(R.id.dialog_title_nfc)
    dialogTitle.text = message


    // Create the dialog with the custom title view
    val dialog = MaterialAlertDialogBuilder(
        ContextThemeWrapper(con, R.style.CustomAlertDialog)
    )
        .setCustomTitle(customTitleView)
        .create()

    dialog.show()

    // The delayed task runs on the main thread, and the isShowing check skips dismissal when the
    // dialog was already closed.
    Handler(Looper.getMainLooper()).postDelayed({
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }, 2000)
}



/**
 * Derives the five card keys from the stored "MyPrivateKey" and saves them as NFC0 to NFC4.
 * Returns false when no private key is stored or storing throws. Key i hashes the window starting
 * at byte i * 2, so the offsets are 0, 2, 4, 6 and 8. For a 64-byte private key all five windows
 * differ; for a 40-byte one, offset 8 falls back to 0, making NFC4 equal to NFC0, and below 32
 * bytes all five are DEFAULT_AES_KEY.
 */
fun makeNFCKeys(con: Context): Boolean {
    val ps = PasswordStorageHelper(con)
    // We have to make 5 application keys
    val rawKey: ByteArray = ps.getData("MyPrivateKey") ?: return false

    try {
        for (i in 0..4) {
            val myCardKey = getTrimmedHexHash(rawKey, i * 2)
            writeToUiAppend("key $i length: ${myCardKey.size}")
            ps.setData("NFC$i", myCardKey)
        }
        return true
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        return false
    }
}


fun getNFCKey(con: Context, keyNumber: Byte): ByteArray? {
    val ps = PasswordStorageHelper(con)

    // The storage name is "NFC" plus the decimal key number, for example "NFC3" for keyNumber = 3. The
    // result is null until makeNFCKeys has stored it.
    val result = ps.getData("NFC${keyNumber.toInt()}") ?: return null

    writeToUiAppend("!!read key ${keyNumber.toInt()} length: ${result.size}")
    return result
}

/**
 * Reads file 0 of the first application on the tag after authenticating with the derived read key,
 * number 3, and returns its raw bytes. Null covers every failure: no IsoDep support, a failed
 * version request, no applications, no file, no stored read key, failed authentication or any
 * exception. The IsoDep is closed in finally however the function ends.
 */
fun readNfcTag(tag: Tag, con: Context): ByteArray? {

    // A tag without IsoDep support returns null before any connection is made.
    val isoDep = IsoDep.get(tag) ?: return null

    try {
        // setup and connect the card
        isoDep.connect()
        val tagId = tag.id
        writeToUiAppend("tag id: " + Utils.getHexString(tagId))
        writeToUiAppend("NFC tag connected")

        val isoDepWrapper: IsoDepWrapper = DefaultIsoDepWrapper(isoDep)
        val desFireAdapter = DESFireAdapter(isoDepWrapper, false)
        val desfire = DESFireEV1()
        desfire.setAdapter(desFireAdapter)

        try {
            // The version request is the first command sent; if it fails, the card is not handled
            // further.
            val versionInfo = desfire.version
        }catch (e: Exception){
            e.printStackTrace()
            // When the failure message is exactly "Invalid response 69", a fixed select command is
            // sent and its response ignored; the call still returns null.
            if (e.message == "Invalid response 69"){
                val selectHceStringDesfire = "00A4040007D2760000850100"
                val selectHce = FUtils.hexStringToByteArray(selectHceStringDesfire)
                val response = isoDep.transceive(selectHce)
            }
            return null
        }

        // Both a failed listing (null) and a card without applications end in null here.
        var appsIDstring = getApplicationList(isoDep, desfire)

        if(appsIDstring == null || appsIDstring.isEmpty()) {

            println("Нет приложений для выбора! Выходим.")
            return null
            } else {

            val selectedAppIndex = selectApplication(appsIDstring, desfire)

            if(selectedAppIndex == -1) {
                println("Таки нет приложений для выбора! Выходим.")
                return null
            }
        }

        // The id returned here only gates the read; the read below always uses file 0.
        val selectedFileIdInt = getStandardFile(desfire)
        if (selectedFileIdInt == -1) {
            println("------1 !! No file. WILL Try to create. selectedFileIdInt == $selectedFileIdInt")
            return null
        } else {
            println("selectedFileIdInt == $selectedFileIdInt")
        }


        val readKey = getNFCKey(con, APPLICATION_KEY_READ_NUMBER)
        if(readKey == null) return null
        println("ключ номер $APPLICATION_KEY_READ_NUMBER прочитан")
        if(authenticateApplication(APPLICATION_KEY_READ_NUMBER, readKey, "пробуем залогиниться READ ключом", KeyType.AES, desfire)){
            println("Залогиниться ключом READ получилось")
            // ПРОЧЕСТЬ
            val readFlashFisrt = readStandardBA(0, desfire )
            isoDep.close()
           // The returned bytes include any zero padding after the written data, as produced by
           // writeStandardFile.
           return readFlashFisrt
        } else {
            println("Залогиниться ключом чтения НЕ получилось Выходим.")
            return null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        println("Выходим с пустыми руками.")
        return null
    } finally {
        isoDep.close()
    }
}


/**
 * Runs the same steps as readNfcTag but returns a status text instead of the file, with a separate
 * message for each failing stage. "OK" followed by the R.string.nfc_key_ok text means the read key
 * authenticated and file 0 holds at least 60 characters. Null means the version request, the
 * listing or an unexpected exception failed, while a tag without IsoDep gives "No ISODep support".
 */
fun describeNfcTag(tag: Tag, con: Context): String? {

    val isoDep = IsoDep.get(tag) ?: return "No ISODep support"

    try {
        // setup and connect the card
        isoDep.connect()
        val tagId = tag.id
        writeToUiAppend("tag id: " + Utils.getHexString(tagId))
        writeToUiAppend("NFC tag connected")

        val isoDepWrapper: IsoDepWrapper = DefaultIsoDepWrapper(isoDep)
        val desFireAdapter = DESFireAdapter(isoDepWrapper, false)
        val desfire = DESFireEV1()
        desfire.setAdapter(desFireAdapter)

        try {
            val versionInfo = desfire.version
            // The version dump goes only to the log.
            writeToUiAppend(versionInfo.dump())
        }catch (e: Exception){
            e.printStackTrace()
            val localizedMessage = e.message
            Log.i("NFC", "Exception: $localizedMessage")
            if (localizedMessage == "Invalid response 69"){
                val selectHceStringDesfire = "00A4040007D2760000850100"
                val selectHce = FUtils.hexStringToByteArray(selectHceStringDesfire)
                Log.i("NFC", "selectHce: " + Utils.getHexString(selectHce))
                val response = isoDep.transceive(selectHce)
                Log.i("NFC", "response after selectHce: " + Utils.getHexString(response))
            }
            return null
        }

        var appsIDstring = getApplicationList(isoDep, desfire)
        // A null list is a failure and returns null, while an empty list is reported as a blank
        // card below.
        if (appsIDstring == null) return null

        if(appsIDstring.isEmpty()) {
            writeToUiAppend("Нет приложений для выбора! Выходим.")
            return "Совсем пустая карточка"
        } else {
            val selectedAppIndex = selectApplication(appsIDstring, desfire)

            if(selectedAppIndex == -1) {
                writeToUiAppend("Таки нет приложений для выбора! Выходим.")
                return "Карточка без ключей"
            }
        }

        val selectedFileIdInt = getStandardFile(desfire)
        if (selectedFileIdInt == -1) {
            return "Карточка без ключа"
        } else {
            writeToUiAppend("selectedFileIdInt == $selectedFileIdInt")
        }


        val readKey = getNFCKey(con, APPLICATION_KEY_READ_NUMBER)
        if(readKey == null) return "Нет ключа чтения карты"

        if(authenticateApplication(APPLICATION_KEY_READ_NUMBER, readKey, "пробуем залогиниться READ ключом", KeyType.AES, desfire)){
            writeToUiAppend("Залогиниться ключом READ получилось")
            // ПРОЧЕСТЬ
            val readFlashFisrt = readStandardFile(0, desfire )
                if (readFlashFisrt == null) return "Ключ прочесть не удалось"

                // readStandardFile decodes the whole file, and its zero padding becomes NUL
                // characters, which are not counted.
                if (readFlashFisrt.trimEnd('\u0000').length < 60){
                    // For a 64-byte file holding the 11-character default text of
                    // writeStandardFile, trimming leaves 11 characters, below 60, so the card is
                    // reported as having no key.
                    return "Карточка не имеет ключа"
                }
            isoDep.close()
            return "OK" + con.getString(R.string.nfc_key_ok)
        } else {
            writeToUiAppend("Залогиниться ключом чтения НЕ получилось. анука нулями попробуем...")
                // When the derived read key fails, a successful login with DEFAULT_AES_KEY on key
                // 3 is reported as an uninitialised card; failing both gives "Не могу
                // залогиниться".
                if (authenticateApplication(APPLICATION_KEY_READ_NUMBER, DEFAULT_AES_KEY, "пробуем залогиниться DEFAULT READ ключом", KeyType.AES, desfire)){
                    return "Карта не инициирована."
                } else return "Не могу залогиниться"
        }
    } catch (e: Exception) {
        e.printStackTrace()
        writeToUiAppend("Выходим с пустыми руками.")
        return null
    } finally {
        isoDep.close()
    }
}

/**
 * Overwrites the chosen file of the first application and sets all five of its keys to
 * DEFAULT_AES_KEY. It authenticates with derived key 1, writes fixed text, authenticates with key
 * 0, changes keys 4 down to 0, then checks that all five authenticate with DEFAULT_AES_KEY. True
 * means every check passed or the card has no applications; any failed step before the key
 * changes, or any exception, gives false. The stored NFC entries are left unchanged.
 */
fun resetNfcTag(tag: Tag, con: Context): Boolean {

    val isoDep = IsoDep.get(tag) ?: return false

    try {
        writeToUiAppend("НАЧИНАЕМ СБРОС ДО ЗАВОДСКИХ НАСТРОЕК.")
        // setup and connect the card
        isoDep.connect()
        val tagId = tag.id
        writeToUiAppend("tag id: " + Utils.getHexString(tagId))
        writeToUiAppend("NFC tag connected")
        val isoDepWrapper: IsoDepWrapper = DefaultIsoDepWrapper(isoDep)
        val desFireAdapter = DESFireAdapter(isoDepWrapper, false)
        val desfire = DESFireEV1()
        desfire.setAdapter(desFireAdapter)

        // No applications count as a card that is already reset; an application that cannot be
        // selected is a failure.
        var appsIDstring = getApplicationList(isoDep, desfire)
        if (appsIDstring == null) return false
        if(appsIDstring.isEmpty()) {
            return true  // по идее уже чиста this is EXIT POINT
        } else {
            val selectedAppIndex = selectApplication(appsIDstring, desfire)

            if(selectedAppIndex == -1) {
                writeToUiAppend("Нет приложений для выбора! Выходим.")
                return false
            }
        }

        writeToUiAppend("Логинюсь своим апмастером..")
        val rwKey = getNFCKey(con, APPLICATION_KEY_RW_NUMBER)
            ?: return false // если ключ не получили

        if (!authenticateApplication(APPLICATION_KEY_RW_NUMBER, rwKey, "пробуем залогиниться RW ключом", KeyType.AES, desfire)) {
            writeToUiAppend("Залогиниться ключом 1 для не получилось, выходим")
            return false

        }
        val selectedFileIdInt = getStandardFile(desfire)

        // A card with no file, or whose files cannot be read, keeps its keys: the reset fails.
        if (selectedFileIdInt == -1) {
            writeToUiAppend("No file. No problem. QUIT.")
            return false
        } else {
            writeToUiAppend("selectedFileIdInt == $selectedFileIdInt")
        }

        // The text is ASCII and longer than 64 characters, so for a 64-byte file only its first 64
        // characters are written. Since writeStandardFile pads to the file size, none of the
        // previous content survives.
        if (writeStandardFile("If you can keep your head when all about you Are losing theirs and " +
                "blaming it on you, If you can trust yourself when all men doubt you, But make " +
                "allowance for their doubting too;", selectedFileIdInt, desfire)){
            println("Записать всё в файл получилось")

        } else {
            println("Записать всё в файл НЕ ПОЛУЧИЛОСЬ")
            return false
        }

        // если все перезаписала успешно, то
            val ps = PasswordStorageHelper(con)
            // Key 0 is tried first with the stored NFC0 value, or DEFAULT_AES_KEY if none is
            // stored, and then with DEFAULT_AES_KEY. A card whose key 0 was never changed
            // therefore still gets past this step.
            val key = ps.getData("NFC0") ?: DEFAULT_AES_KEY

            if (!authenticateApplication(APPLICATION_KEY_MASTER_NUMBER,
                    key,
                    "Пробуем залогиниться master-ключом для сброса паролей",
                    KeyType.AES, desfire ))
            {
                if(!authenticateApplication(APPLICATION_KEY_MASTER_NUMBER, DEFAULT_AES_KEY,
                        "Пробуем залогиниться DEFAULT master-ключом для сброса паролей",
                        KeyType.AES, desfire )){
                    writeToUiAppend("ОШИБКА. МАСТЕР КЛЮЧ УТЕРЯН. Завершение.")
                    return false
                } }

            writeToUiAppend("Залогинились мастерключом, теперь лезем на смену R, W итд")

            // Each key is changed from its stored value, or DEFAULT_AES_KEY if none, to
            // DEFAULT_AES_KEY. Key 0, the one this session authenticated with, comes last, after
            // keys 4 to 1. A failed change is only logged; the check loop below turns it into a
            // false result.
            for (i in 4 downTo 0) {
                val oldKey = ps.getData("NFC$i") ?: DEFAULT_AES_KEY

                if (changeAppKey(DEFAULT_AES_KEY, oldKey, desfire, i.toByte())) {
                    writeToUiAppend("Ключ $i успешно сброшен в 0.")
                } else writeToUiAppend("Ключ $i ОШИБКА СБРОСА.")
            }
        // ПРОВЕРИМ ВСЁ ЛИ ОК

        var isAllCheckOk = true
        // Every key number from 0 to 4 must authenticate with DEFAULT_AES_KEY. One failure makes
        // the result false, and the loop still tries the rest.
        for (i in 0..4){
            val isKeyCheckSuccess = authenticateApplication(
                i.toByte(), DEFAULT_AES_KEY, "Пробуем залогиниться DEFAULT ключом №$i для проверки",
                KeyType.AES, desfire)
            if (isKeyCheckSuccess) writeToUiAppend("DEFAULT KEY $i CHECK... OK.")
            else {
                writeToUiAppend("DEFAULT KEY $i CHECK... ERROR!!.")
                isAllCheckOk = false }
        }

        isoDep.close()
        return isAllCheckOk
    } catch (e: Exception) {
       e.printStackTrace()
       return false

    } finally {
        isoDep.close()
    }
}


/**
 * Deletes file 0 of the selected application, returning false after logging the card status when
 * the card reports failure. Only an IOException is caught, so other exceptions reach the caller.
 */
fun deleteFile(desfire: DESFireEV1): Boolean  {
    val fileIdInt = 0
    try {
        val deleteFileSuccess: Boolean = desfire.deleteFile(fileIdInt.toByte())
        writeToUiAppend("deleteFileSuccess: $deleteFileSuccess for fileID $fileIdInt")

        if (!deleteFileSuccess) {
            writeToUiAppend("deleteFile NOT Success, aborted")
            writeToUiAppend("Did you forget to authenticate with the Application Master Key first ?")
            writeToUiAppend("deleteFile NOT Success: ${desfire.code}:${String.format("0x%02X", desfire.code)}:${desfire.codeDesc}")
            return false
        }
        writeToUiAppend("deleteFile success")

        return true

    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        return false
    }
}

/**
 * Passes aid unchanged to deleteApplication, so it must be in the same byte order that createApp
 * sends. Returns true only when deleteApplication reports success; an IOException gives false, and
 * other exceptions propagate.
 */
fun deleteApplication(desfire: DESFireEV1, aid: ByteArray): Boolean {
    // Код удаления приложения

    return try {
        val deleteAppSuccess: Boolean = desfire.deleteApplication(aid)
        writeToUiAppend("deleteAppSuccess: $deleteAppSuccess")
        if (!deleteAppSuccess) {
            writeToUiAppend("App delete NOT Success: "+ desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
            return false
        } else {
            writeToUiAppend("deleteApp success")
            return true
        }
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        false
    }
}
