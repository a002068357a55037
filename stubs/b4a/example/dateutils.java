// Stand-in for the B4A DateUtils code module (not the maker's code): the app only declares a field of this type.
package b4a.example;

public class dateutils {
}
