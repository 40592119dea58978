/*
 * Holds a playlist's id and name and the ints len, sequence, begin and end.
 */
package cn.zenrevik.kwmusiccar.ad.entity;

public class PlayList {

    public long   id;
    public String name;
    public int    len;
    public int    sequence;
    public int    begin;
    public int    end;

    @Override
    public String toString() {
        return "PlayList{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", len=" + len +
                ", sequence=" + sequence +
                ", begin=" + begin +
                ", end=" + end +
                '}';
    }
}
