/*
 * Holder of the four values needed to reach an FTP server: host, remote directory, user name and
 * password. Each is set only in the constructor and exposed through a getter.
 */
package dk.melrenor.smagazine.ftp;

public class FTPConfiguration {

    private String host;

    private String dir;

    private String user;

    private String pass;

    public FTPConfiguration(String host, String dir, String user, String pass) {
        this.host = host;
        this.dir = dir;
        this.user = user;
        this.pass = pass;
    }

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }

}
