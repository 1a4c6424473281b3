package de.syverex.javatest;

import de.syverex.hitupros.crypto.HitKeyPair;
import de.syverex.hitupros.crypto.HitKeygen;
import de.syverex.hitupros.crypto.PEMFile;
import de.syverex.stub.HitStubServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test-Umgebung der Javatest-Jobs, einmal je JVM: der Stand-in HitStubServer auf freien
 * Loopback-Ports (HITP und Control-Port, Schlüssel vom Schlüsselwerkzeug des Projekts) und die
 * ausgelieferte ServerTestCase.ini mit diesen Ports; ServerTestCase liest sie über javatest.inifile.
 */
class StandIn {

    static File sobjDir;
    static int sintHitp, sintCtrl;

    static synchronized void start() throws Exception {
        if (sobjDir != null)
            return;
        sobjDir = Files.createTempDirectory("javatest").toFile();
        // A fresh key pair for each run. The private key goes to stub.pem for -key, and the public
        // key goes as hex into the ini.
        HitKeyPair objPair = HitKeygen.getInstance().generate();
        PEMFile objPem = new PEMFile(new File(sobjDir, "stub.pem"));
        objPem.getPEM().addKey(objPair.getPrivate());
        objPem.write();
        sintHitp = freePort();
        sintCtrl = freePort();
        HitStubServer.main(new String[] { "-port", "" + sintHitp, "-rest", "" + freePort(), "-ctrl", "" + sintCtrl,
                "-key", new File(sobjDir, "stub.pem").getPath(), "-ctrluser", "admin", "-ctrlpin", "geheim" });
        // The path is relative, so tests must run from the project root. Each replace has an
        // effect only if the ini contains exactly that text; otherwise the shipped value stays.
        String strIni = new String(Files.readAllBytes(new File("001_syverex/etc/javatest/ServerTestCase.ini").toPath()), StandardCharsets.ISO_8859_1)
                .replace("Port=2223", "Port=" + sintHitp)
                .replace("SvrPubKey=@stub.pub", "SvrPubKey=" + objPair.getPublic().toHexstring())
                .replace("SummaryFile=javatest-summary.txt", "SummaryFile=" + new File(sobjDir, "summary.txt").getPath());
        File objIni = new File(sobjDir, "ServerTestCase.ini");
        Files.write(objIni.toPath(), strIni.getBytes(StandardCharsets.ISO_8859_1));
        // The property must be set before ServerTestCase reads its ini.
        System.setProperty("javatest.inifile", objIni.getPath());
    }

    /** freier Port unter 32768 (die ini erlaubt nur 1024..32767) */
    static int freePort() throws Exception {
        // The search starts at 20000 to 29999 and counts up, so it stays below 32768 unless
        // thousands of ports are busy.
        for (int intPort = 20000 + new java.util.Random().nextInt(10000); ; intPort++) {
            try (ServerSocket s = new ServerSocket(intPort, 1, java.net.InetAddress.getLoopbackAddress())) {
                return intPort;
            } catch (java.io.IOException e) {
                // belegt: nächster
            }
        }
    }

    /** Textdatei im Testverzeichnis */
    static File file(String strName, String strInhalt) throws Exception {
        // start() makes sure sobjDir exists before the file is written.
        start();
        File objFile = new File(sobjDir, strName);
        Files.write(objFile.toPath(), strInhalt.getBytes(StandardCharsets.UTF_8));
        return objFile;
    }

    /** ein ServerTestCase wie im Läufer: HitScript mit Core und DirectDB, verbunden mit dem Stand-in */
    static ServerTestCase testCase() throws Exception {
        start();
        ServerTestCase objCase = new ServerTestCase();
        objCase.setUp();
        return objCase;
    }
}
