package com.pelsarix.wallet;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int np_accessibilityDescriptionEnabled = 0x7f040369;

    public static final int np_divider = 0x7f04036a;

    public static final int np_dividerColor = 0x7f04036b;

    public static final int np_dividerDistance = 0x7f04036c;

    public static final int np_dividerLength = 0x7f04036d;

    public static final int np_dividerThickness = 0x7f04036e;

    public static final int np_dividerType = 0x7f04036f;

    public static final int np_fadingEdgeEnabled = 0x7f040370;

    public static final int np_fadingEdgeStrength = 0x7f040371;

    public static final int np_formatter = 0x7f040372;

    public static final int np_height = 0x7f040373;

    public static final int np_hideWheelUntilFocused = 0x7f040374;

    public static final int np_itemSpacing = 0x7f040375;

    public static final int np_lineSpacingMultiplier = 0x7f040376;

    public static final int np_max = 0x7f040377;

    public static final int np_maxFlingVelocityCoefficient = 0x7f040378;

    public static final int np_min = 0x7f040379;

    public static final int np_order = 0x7f04037a;

    public static final int np_orientation = 0x7f04037b;

    public static final int np_scrollerEnabled = 0x7f04037c;

    public static final int np_selectedTextAlign = 0x7f04037d;

    public static final int np_selectedTextColor = 0x7f04037e;

    public static final int np_selectedTextSize = 0x7f04037f;

    public static final int np_selectedTextStrikeThru = 0x7f040380;

    public static final int np_selectedTextUnderline = 0x7f040381;

    public static final int np_selectedTypeface = 0x7f040382;

    public static final int np_textAlign = 0x7f040383;

    public static final int np_textColor = 0x7f040384;

    public static final int np_textSize = 0x7f040385;

    public static final int np_textStrikeThru = 0x7f040386;

    public static final int np_textUnderline = 0x7f040387;

    public static final int np_typeface = 0x7f040388;

    public static final int np_value = 0x7f040389;

    public static final int np_wheelItemCount = 0x7f04038a;

    public static final int np_width = 0x7f04038b;

    public static final int np_wrapSelectorWheel = 0x7f04038c;

    public static final int numberPickerStyle = 0x7f04038f;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f060022;

    public static final int black_grey = 0x7f06032d;

    public static final int card_color = 0x7f06002d;

    public static final int card_dark = 0x7f06002e;

    public static final int colorApprovedTx = 0x7f060033;

    public static final int color_RejectedTx = 0x7f060034;

    public static final int correct_addr = 0x7f060040;

    public static final int darkBack = 0x7f060041;

    public static final int dark_border = 0x7f060042;

    public static final int frame_fade = 0x7f060071;

    public static final int frame_good = 0x7f060072;

    public static final int gold = 0x7f060073;

    public static final int hidden_card_color = 0x7f060074;

    public static final int icons_color = 0x7f060077;

    public static final int label_background = 0x7f060078;

    public static final int panel_color = 0x7f060306;

    public static final int panel_color1 = 0x7f060307;

    public static final int panel_color1_dark = 0x7f060308;

    public static final int panel_color2 = 0x7f060309;

    public static final int panel_color_dark = 0x7f06030a;

    public static final int purple_100 = 0x7f060313;

    public static final int purple_200 = 0x7f060314;

    public static final int purple_200t = 0x7f060315;

    public static final int purple_300t = 0x7f060316;

    public static final int purple_500 = 0x7f060317;

    public static final int purple_700 = 0x7f060318;

    public static final int teal_200 = 0x7f060325;

    public static final int teal_700 = 0x7f060326;

    public static final int tv_color = 0x7f06032e;

    public static final int white = 0x7f06032b;

    public static final int wrong_addr = 0x7f06032c;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f070051;

    public static final int activity_vertical_margin = 0x7f070052;

    public static final int app_bar_height = 0x7f070053;

    public static final int card_corner_radius = 0x7f070055;

    public static final int fab_margin = 0x7f070094;

    public static final int nav_header_height = 0x7f07030b;

    public static final int nav_header_vertical_spacing = 0x7f07030c;

    public static final int text_margin = 0x7f07031d;
  }

  public static final class drawable {
    private drawable() {}

    public static final int animaframe = 0x7f080078;

    public static final int baseline_block_24 = 0x7f08007b;

    public static final int baseline_chevron_left_24 = 0x7f08007c;

    public static final int baseline_chevron_right_24 = 0x7f08007d;

    public static final int baseline_favorite_24 = 0x7f080123;

    public static final int blur = 0x7f08007e;

    public static final int button_frame = 0x7f080087;

    public static final int check_black_24 = 0x7f080126;

    public static final int circular_shape = 0x7f080088;

    public static final int contacts_book_svgrepo_com = 0x7f08009c;

    public static final int ethereum_eth_logo = 0x7f0800a2;

    public static final int f1 = 0x7f0800a3;

    public static final int galka = 0x7f0800a6;

    public static final int greencheck = 0x7f0800a9;

    public static final int h2c_logo = 0x7f0800aa;

    public static final int ic_address_book = 0x7f0800ab;

    public static final int ic_baseline_check_box_24 = 0x7f0800ad;

    public static final int ic_baseline_currency_bitcoin_24 = 0x7f0800ae;

    public static final int ic_baseline_expand_less_24 = 0x7f0800af;

    public static final int ic_baseline_expand_more_24 = 0x7f0800b0;

    public static final int ic_baseline_file_download_24 = 0x7f0800b1;

    public static final int ic_baseline_upload_24 = 0x7f0800b2;

    public static final int ic_baseline_visibility_24 = 0x7f0800b3;

    public static final int ic_baseline_visibility_off_24 = 0x7f0800b4;

    public static final int ic_dollar_24 = 0x7f0800bd;

    public static final int ic_launcher_background = 0x7f0800bf;

    public static final int ic_launcher_foreground = 0x7f0800c0;

    public static final int ic_qr_code = 0x7f080127;

    public static final int income_24 = 0x7f0800c9;

    public static final int key_chain = 0x7f0800ca;

    public static final int outcome_24 = 0x7f080113;

    public static final int person_24 = 0x7f080114;

    public static final int polygon_matic_logo = 0x7f080115;

    public static final int qr_svg = 0x7f080116;

    public static final int remove_black_24 = 0x7f080128;

    public static final int round_box = 0x7f080117;

    public static final int round_box_fade = 0x7f080118;

    public static final int round_button_frame = 0x7f080119;

    public static final int round_button_frame_nofill = 0x7f08011a;

    public static final int round_dialog_background = 0x7f08011b;

    public static final int side_nav_bar = 0x7f08011c;

    public static final int tron1 = 0x7f080120;

    public static final int tronpng = 0x7f080121;

    public static final int tx_list_24 = 0x7f080122;
  }

  public static final class id {
    private id() {}

    public static final int QRbtn = 0x7f090007;

    public static final int QRimageView = 0x7f090008;

    public static final int SignedTV = 0x7f09000e;

    public static final int WalletsRecycler = 0x7f090011;

    public static final int action_call = 0x7f09003e;

    public static final int action_export_key = 0x7f090042;

    public static final int action_import_key = 0x7f090044;

    public static final int action_qr = 0x7f09004a;

    public static final int action_reject = 0x7f09004b;

    public static final int action_settings = 0x7f09004c;

    public static final int action_sign = 0x7f09004d;

    public static final int addContactBtn = 0x7f090052;

    public static final int addr = 0x7f090053;

    public static final int addr_info = 0x7f090054;

    public static final int address_book_icon = 0x7f090055;

    public static final int all = 0x7f09005a;

    public static final int approver1 = 0x7f090063;

    public static final int approver2 = 0x7f090064;

    public static final int approver3 = 0x7f090065;

    public static final int approver4 = 0x7f090066;

    public static final int approverADR = 0x7f090067;

    public static final int approverName = 0x7f090068;

    public static final int ascending = 0x7f09006b;

    public static final int babloSkroll = 0x7f090071;

    public static final int bioPassword = 0x7f090077;

    public static final int bottomMenu = 0x7f09007a;

    public static final int bottom_sheet_header = 0x7f09007b;

    public static final int bottom_sheet_layout = 0x7f09007c;

    public static final int btc = 0x7f090081;

    public static final int button = 0x7f090082;

    public static final int button11 = 0x7f090083;

    public static final int button12 = 0x7f090084;

    public static final int button13 = 0x7f090085;

    public static final int button14 = 0x7f090086;

    public static final int button15 = 0x7f090087;

    public static final int button2 = 0x7f090088;

    public static final int button3 = 0x7f090089;

    public static final int button4 = 0x7f09008a;

    public static final int button6 = 0x7f09008b;

    public static final int button7 = 0x7f09008c;

    public static final int button8 = 0x7f09008d;

    public static final int button9 = 0x7f09008e;

    public static final int buttonBIOLogin = 0x7f09008f;

    public static final int buttonDelAcc = 0x7f090090;

    public static final int buttonGoNext = 0x7f090091;

    public static final int buttonGoNext2 = 0x7f090092;

    public static final int buttonRegSimpleWay = 0x7f090094;

    public static final int buttonTLCA = 0x7f090095;

    public static final int buttonTLCAhelp = 0x7f090096;

    public static final int buttonWriteNFC = 0x7f090097;

    public static final int buttonimportKeyFile = 0x7f090098;

    public static final int cardSignedConteiner = 0x7f09009c;

    public static final int checkBoxSend = 0x7f0900a6;

    public static final int comissionTV = 0x7f0900b1;

    public static final int conLayout = 0x7f0900b4;

    public static final int constraintLayout = 0x7f0900b7;

    public static final int contactFlag = 0x7f0900b9;

    public static final int contactNotes = 0x7f0900ba;

    public static final int contactsBtn = 0x7f0900bb;

    public static final int contactsBtn1 = 0x7f0900bc;

    public static final int contactsBtn2 = 0x7f0900bd;

    public static final int contactsBtn3 = 0x7f0900be;

    public static final int contactsBtn4 = 0x7f0900bf;

    public static final int contactsButton = 0x7f0900c0;

    public static final int contactsList = 0x7f0900c1;

    public static final int deleteContact = 0x7f0900d5;

    public static final int descending = 0x7f0900d8;

    public static final int dialog_icon = 0x7f0900df;

    public static final int dialog_title_nfc = 0x7f0900e0;

    public static final int editContact = 0x7f0900f6;

    public static final int editText28 = 0x7f0900f7;

    public static final int editTextNumber = 0x7f0900f8;

    public static final int editTextRecieverADDR = 0x7f0900f9;

    public static final int editTextTextMultiLine = 0x7f0900fa;

    public static final int emptymarkTV = 0x7f0900ff;

    public static final int enterEmail = 0x7f090104;

    public static final int enterName = 0x7f090105;

    public static final int enterPhoneNum = 0x7f090106;

    public static final int enterPkey = 0x7f090107;

    public static final int eth = 0x7f090108;

    public static final int exportImportPK = 0x7f09010c;

    public static final int exportMenuItem = 0x7f09010d;

    public static final int foldButton5 = 0x7f09011f;

    public static final int frameLayout = 0x7f090122;

    public static final int hidn = 0x7f090132;

    public static final int horizontal = 0x7f090136;

    public static final int imageButton = 0x7f09013f;

    public static final int imageButton1 = 0x7f090140;

    public static final int imageButton10 = 0x7f090141;

    public static final int imageButton2 = 0x7f090142;

    public static final int imageButton3 = 0x7f090143;

    public static final int imageButton4 = 0x7f090144;

    public static final int imageButton7 = 0x7f090145;

    public static final int imageButton8 = 0x7f090146;

    public static final int imageButton9 = 0x7f090147;

    public static final int imageShareButton5 = 0x7f090148;

    public static final int imageView = 0x7f090149;

    public static final int imageView2 = 0x7f09014a;

    public static final int imageView3 = 0x7f09014b;

    public static final int importMenuItem = 0x7f09014d;

    public static final int info = 0x7f090150;

    public static final int item_position = 0x7f090156;

    public static final int lay = 0x7f09015b;

    public static final int linearLayout = 0x7f090164;

    public static final int linearLayout2 = 0x7f090165;

    public static final int linearLayout3 = 0x7f090166;

    public static final int linearLayoutDelAcc = 0x7f090167;

    public static final int linearLayoutSavePhrase = 0x7f090168;

    public static final int linearMenuSigned = 0x7f090169;

    public static final int loading = 0x7f09016c;

    public static final int login = 0x7f09016e;

    public static final int memWordsLayout = 0x7f09018a;

    public static final int minSignsBar = 0x7f09018d;

    public static final int myDocsRecycler = 0x7f0901ae;

    public static final int my_cabinet = 0x7f0901af;

    public static final int name = 0x7f0901b0;

    public static final int nav_graph = 0x7f0901b2;

    public static final int network = 0x7f0901bb;

    public static final int network_id = 0x7f0901bc;

    public static final int network_name = 0x7f0901bd;

    public static final int notSignedTV = 0x7f0901c6;

    public static final int np__numberpicker_input = 0x7f0901ca;

    public static final int open_support = 0x7f0901dc;

    public static final int password = 0x7f0901e6;

    public static final int paymentPurposetv = 0x7f0901ea;

    public static final int poly = 0x7f0901ee;

    public static final int scanQRbutton = 0x7f090205;

    public static final int scroll1 = 0x7f090208;

    public static final int scrollView2 = 0x7f09020c;

    public static final int selectedTextAlignCenter = 0x7f09021a;

    public static final int selectedTextAlignLeft = 0x7f09021b;

    public static final int selectedTextAlignRight = 0x7f09021c;

    public static final int side_lines = 0x7f090224;

    public static final int signProgresstv = 0x7f090225;

    public static final int spinner2 = 0x7f090233;

    public static final int spinner3 = 0x7f090234;

    public static final int swipeRefreshLayout = 0x7f09024a;

    public static final int switch1 = 0x7f09024b;

    public static final int switch3 = 0x7f09024c;

    public static final int switchAdvUser = 0x7f09024d;

    public static final int switchDelAcc = 0x7f09024e;

    public static final int switchSavePhrase = 0x7f09024f;

    public static final int switchTestNet = 0x7f090250;

    public static final int switchText1 = 0x7f090251;

    public static final int switchTextAdvUser = 0x7f090252;

    public static final int switchTextDelAcc = 0x7f090253;

    public static final int switchTextSavePhrase = 0x7f090254;

    public static final int switchTextTestNet = 0x7f090255;

    public static final int textAlignCenter = 0x7f090266;

    public static final int textAlignLeft = 0x7f090267;

    public static final int textAlignRight = 0x7f090268;

    public static final int textEdit = 0x7f090269;

    public static final int textMView1 = 0x7f09026b;

    public static final int textMView10 = 0x7f09026c;

    public static final int textMView11 = 0x7f09026d;

    public static final int textMView12 = 0x7f09026e;

    public static final int textMView2 = 0x7f09026f;

    public static final int textMView3 = 0x7f090270;

    public static final int textMView4 = 0x7f090271;

    public static final int textMView5 = 0x7f090272;

    public static final int textMView6 = 0x7f090273;

    public static final int textMView7 = 0x7f090274;

    public static final int textMView8 = 0x7f090275;

    public static final int textMView9 = 0x7f090276;

    public static final int textView = 0x7f09027b;

    public static final int textView11 = 0x7f09027c;

    public static final int textView13 = 0x7f09027d;

    public static final int textView14 = 0x7f09027e;

    public static final int textView15 = 0x7f09027f;

    public static final int textView16 = 0x7f090280;

    public static final int textView17 = 0x7f090281;

    public static final int textView18 = 0x7f090282;

    public static final int textView19 = 0x7f090283;

    public static final int textView2 = 0x7f090284;

    public static final int textView20 = 0x7f090285;

    public static final int textView21 = 0x7f090286;

    public static final int textView25 = 0x7f090287;

    public static final int textView26 = 0x7f090288;

    public static final int textView27 = 0x7f090289;

    public static final int textView28 = 0x7f09028a;

    public static final int textView29 = 0x7f09028b;

    public static final int textView3 = 0x7f09028c;

    public static final int textView30 = 0x7f09028d;

    public static final int textView31 = 0x7f09028e;

    public static final int textView32 = 0x7f09028f;

    public static final int textView33 = 0x7f090290;

    public static final int textView34 = 0x7f090291;

    public static final int textView35 = 0x7f090292;

    public static final int textView36 = 0x7f090293;

    public static final int textView4 = 0x7f090294;

    public static final int textView5 = 0x7f090295;

    public static final int textView6 = 0x7f090296;

    public static final int textView7 = 0x7f090297;

    public static final int textViewActivs = 0x7f090298;

    public static final int textViewComissionBlockchain = 0x7f090299;

    public static final int textViewCurrencyTransfer = 0x7f09029a;

    public static final int textViewNetId = 0x7f09029b;

    public static final int textViewNetName = 0x7f09029c;

    public static final int textViewOpers = 0x7f09029d;

    public static final int textViewSupport = 0x7f09029e;

    public static final int textViewTotal = 0x7f09029f;

    public static final int textViewWalletAddrtoShare = 0x7f0902a0;

    public static final int title = 0x7f0902ab;

    public static final int tlay = 0x7f0902ae;

    public static final int tokenShortNames = 0x7f0902b0;

    public static final int trn = 0x7f0902bc;

    public static final int txUNIDtv = 0x7f0902bd;

    public static final int txinit_tstv = 0x7f0902be;

    public static final int txtoaddrtv = 0x7f0902bf;

    public static final int txtokentv = 0x7f0902c0;

    public static final int txtv = 0x7f0902c1;

    public static final int txvaluetv = 0x7f0902c2;

    public static final int underline = 0x7f0902c4;

    public static final int username = 0x7f0902c9;

    public static final int vertical = 0x7f0902ca;

    public static final int walletRLHolder = 0x7f0902d4;

    public static final int wallet_card_container = 0x7f0902d5;

    public static final int wallet_type = 0x7f0902d6;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_adres = 0x7f0c001c;

    public static final int activity_bip39 = 0x7f0c001d;

    public static final int activity_confirm_mem = 0x7f0c001e;

    public static final int activity_contacts = 0x7f0c001f;

    public static final int activity_edit_contact = 0x7f0c0020;

    public static final int activity_import_keys = 0x7f0c0021;

    public static final int activity_main = 0x7f0c0022;

    public static final int activity_my_cabinet = 0x7f0c0023;

    public static final int activity_my_wallets = 0x7f0c0024;

    public static final int activity_settings = 0x7f0c0025;

    public static final int activity_support = 0x7f0c0026;

    public static final int activity_transaction1 = 0x7f0c0027;

    public static final int activity_welcome_password = 0x7f0c0028;

    public static final int add_contact = 0x7f0c0029;

    public static final int add_user_adr = 0x7f0c002a;

    public static final int contact_layout = 0x7f0c002b;

    public static final int login_layout = 0x7f0c003f;

    public static final int mydialog = 0x7f0c0073;

    public static final int nav_header_main = 0x7f0c0074;

    public static final int nets_list = 0x7f0c0075;

    public static final int number_picker_material = 0x7f0c007c;

    public static final int prompt_layout = 0x7f0c007d;

    public static final int qr_activity = 0x7f0c007e;

    public static final int shareinfo_layout = 0x7f0c0082;

    public static final int signed_tx_item = 0x7f0c0083;

    public static final int spinner_view = 0x7f0c0084;

    public static final int tx_list_item = 0x7f0c0086;

    public static final int wallet_card_layout = 0x7f0c0087;
  }

  public static final class menu {
    private menu() {}

    public static final int keys_popup_menu = 0x7f0e0000;

    public static final int menu3 = 0x7f0e0001;

    public static final int sign_popup_menu = 0x7f0e0002;

    public static final int support_menu = 0x7f0e0003;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_foreground = 0x7f0f0001;

    public static final int ic_launcher_round = 0x7f0f0002;
  }

  public static final class navigation {
    private navigation() {}

    public static final int nav_graph = 0x7f100000;
  }

  public static final class string {
    private string() {}

    public static final int Done = 0x7f130000;

    public static final int accept_agreement = 0x7f13001c;

    public static final int accept_success = 0x7f13001d;

    public static final int access_denied = 0x7f13001e;

    public static final int activs = 0x7f13001f;

    public static final int addr_for_tokens = 0x7f130020;

    public static final int advanced_user_setting = 0x7f130021;

    public static final int agree = 0x7f130022;

    public static final int agree_autoexchange = 0x7f130023;

    public static final int all = 0x7f130024;

    public static final int app_name = 0x7f130026;

    public static final int app_package = 0x7f130027;

    public static final int app_package_name = 0x7f130028;

    public static final int approved = 0x7f13002b;

    public static final int approved_amount = 0x7f13002c;

    public static final int approved_by = 0x7f13002d;

    public static final int approver_pkey = 0x7f13002e;

    public static final int ar_u_makeawallet = 0x7f13002f;

    public static final int auto_reject_reason = 0x7f130030;

    public static final int av_bandwidth = 0x7f130031;

    public static final int available_bandwidth = 0x7f130032;

    public static final int bablos = 0x7f130033;

    public static final int balans = 0x7f130034;

    public static final int base_url = 0x7f130035;

    public static final int bio_auth_req = 0x7f130036;

    public static final int bio_login = 0x7f130037;

    public static final int bio_login_sub = 0x7f130038;

    public static final int bio_or_pass = 0x7f130039;

    public static final int blockchain_comission = 0x7f13003c;

    public static final int browse_support = 0x7f130047;

    public static final int button_changetlca = 0x7f130048;

    public static final int button_continue = 0x7f130049;

    public static final int buy_crypto = 0x7f13004a;

    public static final int cancel = 0x7f130052;

    public static final int cancel_wallet = 0x7f130053;

    public static final int cash_back_explain = 0x7f130054;

    public static final int cash_back_wallet = 0x7f130055;

    public static final int change_deplet_tlca = 0x7f130056;

    public static final int changed_password = 0x7f130057;

    public static final int chooseChainType = 0x7f13005b;

    public static final int choosetoken = 0x7f13005c;

    public static final int choosewallet = 0x7f13005d;

    public static final int close_app = 0x7f13005f;

    public static final int comi_net = 0x7f130063;

    public static final int comission = 0x7f130064;

    public static final int comission_tx = 0x7f130065;

    public static final int confirm_new_pwd = 0x7f130079;

    public static final int confirm_phrase_saved = 0x7f13007a;

    public static final int contacts = 0x7f13007b;

    public static final int continue_button = 0x7f13007c;

    public static final int copytobuffer = 0x7f13007d;

    public static final int createTransaction = 0x7f13007e;

    public static final int createWallet = 0x7f13007f;

    public static final int create_keys = 0x7f130080;

    public static final int delete = 0x7f1300a4;

    public static final int delete_me = 0x7f1300a5;

    public static final int delete_me_label = 0x7f1300a6;

    public static final int delete_me_reason = 0x7f1300a7;

    public static final int delete_me_warning = 0x7f1300a8;

    public static final int disable_wallet = 0x7f1300ab;

    public static final int docs_for_sign = 0x7f1300ac;

    public static final int document_text = 0x7f1300ad;

    public static final int download = 0x7f1300ae;

    public static final int empty_addr = 0x7f1300b0;

    public static final int enable_wallet = 0x7f1300b1;

    public static final int enterPassword = 0x7f1300b2;

    public static final int enter_resolution = 0x7f1300b3;

    public static final int error = 0x7f1300b4;

    public static final int exchange = 0x7f1300b7;

    public static final int exchange_explain = 0x7f1300b8;

    public static final int expected_blockchain_commission = 0x7f1300ba;

    public static final int export_pk = 0x7f1300bb;

    public static final int exportdb = 0x7f1300bc;

    public static final int get_wallet_balances = 0x7f1300cf;

    public static final int goToMainScreen = 0x7f1300d0;

    public static final int help = 0x7f1300d1;

    public static final int help1_mnemo = 0x7f1300d2;

    public static final int help_exchange_text = 0x7f1300d3;

    public static final int hide_show = 0x7f1300d5;

    public static final int hot = 0x7f1300d6;

    public static final int import_keys = 0x7f1300d8;

    public static final int import_pk = 0x7f1300d9;

    public static final int import_pk_from_file = 0x7f1300da;

    public static final int import_pk_from_phrase = 0x7f1300db;

    public static final int importdb = 0x7f1300dc;

    public static final int inputMemPrase = 0x7f1300df;

    public static final int inputWalletLabel = 0x7f1300e0;

    public static final int inputsum = 0x7f1300e1;

    public static final int inputsum_wrong = 0x7f1300e2;

    public static final int instanttransaction = 0x7f1300e3;

    public static final int just_signer = 0x7f1300e5;

    public static final int lastChangeThisWallet = 0x7f1300e6;

    public static final int long_response_server = 0x7f1300f0;

    public static final int makeMemForKeys = 0x7f130102;

    public static final int make_a_wallet = 0x7f130103;

    public static final int make_new_pwd = 0x7f130104;

    public static final int max200 = 0x7f13011b;

    public static final int min_exchange_amount = 0x7f13011c;

    public static final int min_sign_text = 0x7f13011d;

    public static final int mnemoPhrase = 0x7f13011e;

    public static final int mnemoPhraseConfirm = 0x7f13011f;

    public static final int mnemoPhraseNoSay = 0x7f130120;

    public static final int msg_contact = 0x7f130121;

    public static final int msg_name = 0x7f130122;

    public static final int myClaims = 0x7f130161;

    public static final int my_cabinet = 0x7f130162;

    public static final int my_cur_public_key = 0x7f130163;

    public static final int my_key = 0x7f130164;

    public static final int my_public_key = 0x7f130165;

    public static final int my_sec_mem_phrase = 0x7f130166;

    public static final int my_wallet = 0x7f130167;

    public static final int network_number = 0x7f13016b;

    public static final int nfc_key_ok = 0x7f13016c;

    public static final int nfc_readkey_error = 0x7f13016d;

    public static final int no = 0x7f13016e;

    public static final int no_data = 0x7f13016f;

    public static final int no_keys = 0x7f130170;

    public static final int no_nfc_keys = 0x7f130171;

    public static final int no_wallet_for_tx = 0x7f130172;

    public static final int notAgree = 0x7f130173;

    public static final int not_enough_minerals = 0x7f130174;

    public static final int not_my_mem = 0x7f130175;

    public static final int not_neccessary = 0x7f130176;

    public static final int notenough_tx = 0x7f130178;

    public static final int of = 0x7f130179;

    public static final int operstions = 0x7f13017a;

    public static final int paymentfor = 0x7f130180;

    public static final int pba_to_leave = 0x7f130181;

    public static final int pending_wallet = 0x7f130182;

    public static final int place_nfc = 0x7f130183;

    public static final int policy_url = 0x7f130184;

    public static final int preferens_file_name = 0x7f130185;

    public static final int privacyPolicy = 0x7f130186;

    public static final int privacy_policy = 0x7f130187;

    public static final int prompt_password = 0x7f130188;

    public static final int proposal = 0x7f130189;

    public static final int put_approver = 0x7f13018a;

    public static final int put_pub_keys = 0x7f13018b;

    public static final int pwd_is_diff = 0x7f13018c;

    public static final int rate_app = 0x7f13018f;

    public static final int realnets = 0x7f130190;

    public static final int recip_adr = 0x7f130191;

    public static final int recipientadr = 0x7f130192;

    public static final int recreate_password = 0x7f130193;

    public static final int reject_doc = 0x7f130194;

    public static final int response_empty = 0x7f130195;

    public static final int response_error = 0x7f130196;

    public static final int restoreKeysFromMem = 0x7f130197;

    public static final int save = 0x7f130198;

    public static final int saved_to = 0x7f130199;

    public static final int send = 0x7f1301a1;

    public static final int send_me_mnem_by = 0x7f1301a2;

    public static final int settings = 0x7f1301a3;

    public static final int settings_need_bio_password = 0x7f1301a4;

    public static final int sharekey = 0x7f1301a5;

    public static final int show12words = 0x7f1301a6;

    public static final int show_hidden_wallets = 0x7f1301a7;

    public static final int show_test_net = 0x7f1301a8;

    public static final int sign_doc = 0x7f1301ab;

    public static final int signed_docs = 0x7f1301ac;

    public static final int signers = 0x7f1301ad;

    public static final int simple_keymake = 0x7f1301ae;

    public static final int str_cash_fname = 0x7f1301b4;

    public static final int support = 0x7f1301b6;

    public static final int support_srv = 0x7f1301b7;

    public static final int telegram_link = 0x7f1301ba;

    public static final int the_address_contain_34 = 0x7f1301bc;

    public static final int the_address_not_contain_Cyrillic = 0x7f1301bd;

    public static final int the_address_start_T = 0x7f1301be;

    public static final int this_is_ypkey = 0x7f1301bf;

    public static final int title_activity_settings = 0x7f1301cc;

    public static final int tokens_received = 0x7f1301cd;

    public static final int total = 0x7f1301d2;

    public static final int total_for_transfer = 0x7f1301d3;

    public static final int transfer_currency = 0x7f1301d4;

    public static final int tx_accept_success = 0x7f1301d5;

    public static final int tx_declined = 0x7f1301d6;

    public static final int tx_not_in_network = 0x7f1301d7;

    public static final int tx_signed = 0x7f1301d8;

    public static final int userAgreement = 0x7f1301e0;

    public static final int user_deleted = 0x7f1301e1;

    public static final int uslovia = 0x7f1301e2;

    public static final int wait_for_sign = 0x7f1301e3;

    public static final int wallet = 0x7f1301e4;

    public static final int wallet_address_hint_text = 0x7f1301f6;

    public static final int wallet_info = 0x7f1301e5;

    public static final int wallet_name_hint_text = 0x7f1301f7;

    public static final int wallets = 0x7f1301e6;

    public static final int warning2Plate = 0x7f1301e7;

    public static final int warning2word = 0x7f1301e8;

    public static final int warningPlate = 0x7f1301e9;

    public static final int welcome = 0x7f1301ea;

    public static final int write_support = 0x7f1301eb;

    public static final int wrongMem = 0x7f1301ec;

    public static final int wrongPassword = 0x7f1301ed;

    public static final int wrong_key = 0x7f1301ee;

    public static final int yes = 0x7f1301ef;

    public static final int yourKeysReady = 0x7f1301f0;

    public static final int еo_make_exchange_login_exchanger = 0x7f1301f5;
  }

  public static final class style {
    private style() {}

    public static final int CustomAlertDialog = 0x7f140122;

    public static final int ShapeAppearanceOverlay_MyApp_Dialog_Rounded = 0x7f140197;

    public static final int Theme_Wallet = 0x7f140276;

    public static final int Theme_Wallet_AppBarOverlay = 0x7f140277;

    public static final int Theme_Wallet_NoActionBar = 0x7f140278;

    public static final int Theme_Wallet_PopupOverlay = 0x7f140279;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] NumberPicker = {
      0x7f040369, 0x7f04036a, 0x7f04036b, 0x7f04036c, 0x7f04036d,
      0x7f04036e, 0x7f04036f, 0x7f040370, 0x7f040371, 0x7f040372,
      0x7f040373, 0x7f040374, 0x7f040375, 0x7f040376, 0x7f040377,
      0x7f040378, 0x7f040379, 0x7f04037a, 0x7f04037b, 0x7f04037c,
      0x7f04037d, 0x7f04037e, 0x7f04037f, 0x7f040380, 0x7f040381,
      0x7f040382, 0x7f040383, 0x7f040384, 0x7f040385, 0x7f040386,
      0x7f040387, 0x7f040388, 0x7f040389, 0x7f04038a, 0x7f04038b,
      0x7f04038c
    };

    public static final int NumberPicker_np_accessibilityDescriptionEnabled = 0x00000000;

    public static final int NumberPicker_np_divider = 0x00000001;

    public static final int NumberPicker_np_dividerColor = 0x00000002;

    public static final int NumberPicker_np_dividerDistance = 0x00000003;

    public static final int NumberPicker_np_dividerLength = 0x00000004;

    public static final int NumberPicker_np_dividerThickness = 0x00000005;

    public static final int NumberPicker_np_dividerType = 0x00000006;

    public static final int NumberPicker_np_fadingEdgeEnabled = 0x00000007;

    public static final int NumberPicker_np_fadingEdgeStrength = 0x00000008;

    public static final int NumberPicker_np_formatter = 0x00000009;

    public static final int NumberPicker_np_height = 0x0000000a;

    public static final int NumberPicker_np_hideWheelUntilFocused = 0x0000000b;

    public static final int NumberPicker_np_itemSpacing = 0x0000000c;

    public static final int NumberPicker_np_lineSpacingMultiplier = 0x0000000d;

    public static final int NumberPicker_np_max = 0x0000000e;

    public static final int NumberPicker_np_maxFlingVelocityCoefficient = 0x0000000f;

    public static final int NumberPicker_np_min = 0x00000010;

    public static final int NumberPicker_np_order = 0x00000011;

    public static final int NumberPicker_np_orientation = 0x00000012;

    public static final int NumberPicker_np_scrollerEnabled = 0x00000013;

    public static final int NumberPicker_np_selectedTextAlign = 0x00000014;

    public static final int NumberPicker_np_selectedTextColor = 0x00000015;

    public static final int NumberPicker_np_selectedTextSize = 0x00000016;

    public static final int NumberPicker_np_selectedTextStrikeThru = 0x00000017;

    public static final int NumberPicker_np_selectedTextUnderline = 0x00000018;

    public static final int NumberPicker_np_selectedTypeface = 0x00000019;

    public static final int NumberPicker_np_textAlign = 0x0000001a;

    public static final int NumberPicker_np_textColor = 0x0000001b;

    public static final int NumberPicker_np_textSize = 0x0000001c;

    public static final int NumberPicker_np_textStrikeThru = 0x0000001d;

    public static final int NumberPicker_np_textUnderline = 0x0000001e;

    public static final int NumberPicker_np_typeface = 0x0000001f;

    public static final int NumberPicker_np_value = 0x00000020;

    public static final int NumberPicker_np_wheelItemCount = 0x00000021;

    public static final int NumberPicker_np_width = 0x00000022;

    public static final int NumberPicker_np_wrapSelectorWheel = 0x00000023;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f160000;

    public static final int data_extraction_rules = 0x7f160001;

    public static final int networksecurityconfig = 0x7f160002;

    public static final int nfc_tech_filter = 0x7f160003;
  }
}
