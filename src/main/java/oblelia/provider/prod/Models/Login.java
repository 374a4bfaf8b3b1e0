/*
 * Sign-in response: access and refresh tokens plus the user's id, names, email, mobile, a
 * showRegister flag and a rank holding in_order_score.
 */
package oblelia.provider.prod.Models;

public class Login {

    public DataBean data;

    public static class DataBean {

        public String access_token;
        public String refresh_token;
        public UserBean user;

        public static class UserBean {

            public int id;
            public String first_name;
            public String last_name;
            public String email;
            public String mobile;
            public boolean showRegister;
            public RankBean rank;

            public static class RankBean {

                public int in_order_score;
            }
        }
    }
}
