/*
 * Encrypts and decrypts text with a key-driven shift cipher over a fixed 93-entry alphabet. The
 * public lock and open first call setupMap, which stores one rotated alphabet per key character in
 * list_alfa. They then pick a rotation by character position, cycling through the key. Because
 * getInstance returns one shared object whose list_alfa each call overwrites, concurrent calls
 * with different keys can interfere.
 */
package galnerel.sdknew.control;

import java.util.ArrayList;
import java.util.List;

import galnerel.sdknew.utils.Data;

/**
 * Simple key-based substitution cipher over a fixed alphabet.
 */
public class Magic {


    private static Magic instance;

    final String alfa_Kecil = "abcdefghijklmnopqrstuvwxyz";
    final String alfa_Besar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    final String alfa_Symbol = "!@#$%^&*()_+{}|:'<>?-=[]\\;',./";
    final String alfa_Space = " ";
    final String alfa_Angka = "0123456789";
    char[] alfabet = null;
    List<char[]> list_alfa = null;

    public Magic() {

        // The length is 26 + 26 + 30 + 1 + 10 = 93, and the concatenation order fixes every index
        // that both lock and open rely on.
        alfabet = new char[alfa_Kecil.length() +
                alfa_Besar.length() +
                alfa_Symbol.length() +
                alfa_Space.length() +
                alfa_Angka.length()];

        for (int x = 0; x < alfabet.length; x++)
            alfabet[x] = (alfa_Kecil + alfa_Besar + alfa_Symbol + alfa_Space + alfa_Angka).charAt(x);

    }

    public static Magic getInstance() {

        if (instance == null) {
            instance = new Magic();
        }

        return instance;
    }


    // Builds one rotated alphabet per key character, starting at that character.
    private void setupMap(String pass) {

        // Replaced on each call. A key character outside the alphabet adds no rotation.
        list_alfa = new ArrayList<>();

        for (int x = 0; x < pass.length(); x++) {

            for (int y = 0; y < alfabet.length; y++) {

                if (pass.charAt(x) == alfabet[y]) {

                    String hasil = "";

                    if (y == 0) {

                        for (int a = 0; a < alfabet.length; a++)
                            hasil += alfabet[a];

                        list_alfa.add(hasil.toCharArray());

                    } else {

                        // For key char 'b' (y = 1), the row is b, c, ..., a, so row[x] equals
                        // alfabet[(x + y) mod 93].
                        for (int a = y; a < alfabet.length; a++) {
                            hasil += alfabet[a];
                        }

                        for (int a = 0; a < y; a++) {
                            hasil += alfabet[a];
                        }

                        list_alfa.add(hasil.toCharArray());

                    }
                }


            }

        }

    }

    public String lock(String text, String key) {
        setupMap(key);
        return lock(text);
    }

    public String open(String text, String key) {
        setupMap(key);
        return open(text);
    }


    private String lock(String text) {

        String hasil = "";
        int lis = 0;

        for (int z = 0; z < text.length(); z++) {

            for (int x = 0; x < alfabet.length; x++) {

                // Wraps around so the key repeats. An empty list makes the get below throw
                // IndexOutOfBoundsException.
                if (lis >= list_alfa.size()) {
                    lis = 0;
                }


                // A character outside the alphabet matches nothing and is dropped. With key "ab",
                // "aa" becomes "ab".
                if (text.charAt(z) == alfabet[x] ) {
                    hasil += list_alfa.get(lis)[x];
                }

            }
            // Advances per text character, matched or not, keeping key positions aligned with
            // open.
            lis++;
        }


        return hasil;

    }

    private String open(String text) {

        String hasil = "";
        int lis = 0;

        for (int z = 0; z < text.length(); z++) {

            for (int x = 0; x < alfabet.length; x++) {

                if (lis >= list_alfa.size()) {
                    lis = 0;
                }


                // With row 'b', 'd' sits at x = 2, so open returns 'c'.
                if (text.charAt(z) == list_alfa.get(lis)[x]) {
                    hasil += alfabet[x];
                }

            }
            lis++;
        }


        return hasil;

    }

    public static void main(String[] args) {

        // The second call opens the text stored in Data.addr using the same key as Data.key.
        System.out.println(Magic.getInstance().lock("https://blog-two.example/2020/11/page.html", Data.key));
        System.out.println(Magic.getInstance().open("AxLHL?ggEiywGhQsSsRGgfDGzwHGM1uGF2kil4gis2sEHrysLksExkMAwifzMqD", "tess"));

    }


}
