package com.DrameRo;

public final class R {
    public static final class style {
		public static final int AppTheme=2131296378;
        public static final int AppBaseTheme=2131296259;
    }
	public static final class string {
        public static final int app_name=2131165251;
        public static final int hello_world=2131165274;
        public static final int menu_settings=2131165288;
    }
}
